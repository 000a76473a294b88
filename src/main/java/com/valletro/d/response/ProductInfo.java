/*
 * Exposes product fields, and order-style fields such as trade date, units, price and amount, from
 * the record at the cursor. Every value except the price tick is returned as raw text with no
 * conversion. ResponseFactory returns this type for code 602, the code TradingRequests registers
 * for cashIo.
 */
package com.valletro.d.response;

import com.valletro.trade.ProductInfoResult;

final class ProductInfo extends RecordSet implements ProductInfoResult
{

    public ProductInfo()
    {
        super(11);
    }

    @Override
    public String getProductCode()
    {
        return (String) (getObject(getCursor(), 1));
    }

    @Override
    public String getProductName()
    {
        return (String) (getObject(getCursor(), 2));
    }

    @Override
    public float getPriceTick()
    {
        // The only numeric getter. The unit price in column 14 comes back as a String and is not
        // parsed.
        return getFloat(getCursor(), 3);
    }

    @Override
    public String getGroupCode()
    {
        return (String) (getObject(getCursor(), 4));
    }

    @Override
    public String getSubGroup()
    {
        return (String) (getObject(getCursor(), 5));
    }

    @Override
    public String getIsin()
    {
        return (String) (getObject(getCursor(), 6));
    }

    @Override
    public String getSymbol()
    {
        return (String) (getObject(getCursor(), 7));
    }

    @Override
    public String getShortName()
    {
        return (String) (getObject(getCursor(), 8));
    }

    @Override
    public String getLongName()
    {
        return (String) (getObject(getCursor(), 9));
    }
    @Override
    public String getRemark()
    {
        return (String) (getObject(getCursor(), 10));
    }

    /** The order id (column 0). */
    @Override
    public String getOrderId()
    {
        // Column 0 is read as the order id, while the product code is in column 1.
        return (String) (getObject(getCursor(), 0));
    }

    /** The trade date, "yyyy-MM-dd" (column 11). */
    @Override
    public String getTradeDate()
    {
        // The date columns are returned as text, unlike OrderDetail, which parses its timestamp
        // into a Calendar.
        return (String) (getObject(getCursor(), 11));
    }

    /** The settlement date, "yyyy-MM-dd" (column 12). */
    @Override
    public String getSettlementDate()
    {
        return (String) (getObject(getCursor(), 12));
    }

    /** The units (column 13). */
    @Override
    public String getUnits()
    {
        // Units, price and amount are also plain strings, so callers must convert them before
        // doing arithmetic.
        return (String) (getObject(getCursor(), 13));
    }

    /** The unit price (column 14). */
    @Override
    public String getPrice()
    {
        return (String) (getObject(getCursor(), 14));
    }

    /** The currency (column 15). */
    @Override
    public String getCurrency()
    {
        return (String) (getObject(getCursor(), 15));
    }

    /** The amount (column 16). */
    @Override
    public String getAmount()
    {
        return (String) (getObject(getCursor(), 16));
    }

    /** The status (column 17). */
    @Override
    public String getStatus()
    {
        return (String) (getObject(getCursor(), 17));
    }
}
