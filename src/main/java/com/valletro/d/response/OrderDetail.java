/*
 * Reads the full detail of orders, one per record, from the record at the cursor, with typed
 * getters that convert characters, numbers and timestamps. Each order carries a nested table of
 * its trades in column 16. getTradeDetails wraps that table in a TradeDetail and caches it for the
 * current cursor. dump walks all records but prints only a heading where the trades would go.
 * ResponseFactory returns this type for code 505.
 */
package com.valletro.d.response;

import com.valletro.trade.OrderDetailResult;
import com.valletro.trade.TradeDetailResult;

import java.io.PrintStream;
import java.util.Calendar;

final class OrderDetail extends RecordSet implements OrderDetailResult
{

    public OrderDetail()
    {
        super(18);
    }

    @Override
    public String getProductCode()
    {
        return (String) getObject(getCursor(), 0);
    }

    @Override
    public void dump(PrintStream ps)
    {
        if (ps != null)
        {
            final int size = getRecordCount();
            for (int i = 0; i < size; i++)
            {
                setCursor(i);

                ps.println("OrderID      : " + getOrderId());
                ps.println("Product Code : " + getProductCode());
                ps.println("Product Name : " + getProductName());
                ps.println("Buy/Sell Ind : " + getBuySellIndicator());
                ps.println("Qty          : " + getQty());
                ps.println("Exec.Qty     : " + getExecQty());
                // The outstanding quantity has no getter. It is read straight from column 4, which
                // sits between quantity in column 3 and executed quantity in column 5.
                ps.println("Out.Qty      : " + getLong(getCursor(), 4));
                ps.println("Price        : " + getPrice());
                ps.println("Status       : " + getStatus());
                ps.println("C.Timestamp  : " + (getCreateTime() == null ? "" : getCreateTime().getTime()));
                ps.println("Lot Size     : " + getLotSize());
                ps.println("Trade Type   : " + getTradeType());
                ps.println("Trade detail --");
            }
        }
    }

    /**
     * Get the product name
     * 
     */
    @Override
    public String getProductName()
    {
        return (String) getObject(getCursor(), 13);
    }

    /**
     * Get the lot size
     * 
     */
    @Override
    public int getLotSize()
    {
        return getInt(getCursor(), 14);
    }

    /**
     * Returns the buy/sell indicator of this order, or '0' if it is missing.
     * 
     */
    @Override
    public char getBuySellIndicator()
    {
        // The value is unboxed only after the null test, so a missing value does not cause a
        // NullPointerException here.
        final Character value = (Character) getAs(getCursor(), 1, Character.class, 0);
        return value == null ? '0' : value.charValue();
    }

    /**
     * Get the price
     * 
     */
    @Override
    public float getPrice()
    {
        return getFloat(getCursor(), 2);
    }

    /**
     * Get the quantity
     * 
     */
    @Override
    public long getQty()
    {
        return getLong(getCursor(), 3);
    }

    /**
     * Get the executed quantity
     * 
     */
    @Override
    public long getExecQty()
    {
        return getLong(getCursor(), 5);
    }

    /**
     * Get the average cost
     * 
     */
    @Override
    public float getAverageCost()
    {
        // Only the average cost catches a read failure and returns 0.0; the other getters let the
        // failure reach the caller.
        float value = 0.0f;
        try
        {
            value = getFloat(getCursor(), 6);
        }
        catch (Exception e)
        {
        }
        return value;
    }

    /**
     * get the order status
     * 
     */
    @Override
    public String getStatus()
    {
        return (String) getObject(getCursor(), 7);
    }

    /**
     * Get the order id
     * 
     */
    @Override
    public String getOrderId()
    {
        return (String) getObject(getCursor(), 9);
    }

    /**
     * Get the create time
     * 
     */
    @Override
    public Calendar getCreateTime()
    {
        return (Calendar) getAs(getCursor(), 11, Calendar.class, "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public String getRemark()
    {
        final String remark = (String) getObject(getCursor(), 12);
        // The text "-1" becomes an empty string. Any other value, including null, is returned
        // unchanged.
        return "-1".equals(remark) ? "" : remark;
    }

    @Override
    public TradeDetailResult getTradeDetails()
    {
        // The cache is rebuilt when it is empty or when the cursor has moved since it was filled.
        // For example, if it was built for record 0 and is asked for again after setCursor(2), it
        // is rebuilt from record 2. tradeDetailsCursor starts at 0, but the null test runs first,
        // so the first call always builds.
        if (tradeDetails == null || tradeDetailsCursor != getCursor())
        {
            try
            {
                // Column 16 is converted to a nested array, with null passed as the pattern. That
                // array becomes the data of a new TradeDetail.
                final Object[][] data = (Object[][]) getAs(getCursor(), 16, Object[][].class, null);
                
                TradeDetailResult trade = new TradeDetail();
                trade.setData(data);
                tradeDetails = trade;
                tradeDetailsCursor = getCursor();
            }
            catch (Exception e)
            {
                // On failure the stack trace is printed and whatever tradeDetails held before is
                // returned, which may be null.
                e.printStackTrace();
            }
        }
        return tradeDetails;
    }

    /**
     * Get the trade type
     * 
     */
    @Override
    public String getTradeType()
    {
        final String type = (String) getObject(getCursor(), 10);
        // Removes surrounding spaces; a null stays null.
        return type == null ? null : type.trim();
    }

    /**
     * TradeDetails
     * 
     */
    private TradeDetailResult tradeDetails;

    /** The record whose trades tradeDetails holds. */
    private int tradeDetailsCursor;

}
