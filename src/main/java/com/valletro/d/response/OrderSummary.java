/*
 * Reads summary rows of orders, one per record, from the record at the cursor. ResponseFactory
 * returns this type for code 504. Quantities are ints here, read from columns 5 and 6, whereas
 * OrderDetail reads them as longs. dump first lets the base RecordSet print, then prints a
 * labelled block per record, leaving the cursor on the last one.
 */
package com.valletro.d.response;

import com.valletro.trade.OrderSummaryResult;

import java.io.PrintStream;
import java.util.Calendar;

final class OrderSummary extends RecordSet implements OrderSummaryResult
{

    public OrderSummary()
    {
        super(17);
    }

    @Override
    public String getReference()
    {
        return (String) getObject(getCursor(), 3);
    }

    @Override
    public void dump(PrintStream ps)
    {
        if (ps != null)
        {
            // print the base record set first
            super.dump(ps);

            // The count is taken once before the loop. setCursor(i) must run before the getters,
            // because they all read through getCursor.
            final int size = getRecordCount();
            for (int i = 0; i < size; i++)
            {
                setCursor(i);
                ps.println("OrderID      : " + getOrderId());
                ps.println("Product Code : " + getProductCode());
                ps.println("Product Name : " + getProductName());
                ps.println("Buy/Sell Ind : " + getBuySellIndicator());
                ps.println("Qty          : " + getQty());
                ps.println("Exec. Qty    : " + getExecQty());
                ps.println("Price        : " + getPrice());
                ps.println("Status       : " + getStatus());
                ps.println("C.Timestamp  : " + (getTimestamp() == null ? "" : getTimestamp().getTime()));
                ps.println("Trade Type   : " + getTradeType());
                ps.println();
            }
        }
    }

    @Override
    public String getProductCode()
    {
        return (String) getObject(getCursor(), 1);
    }

    @Override
    public String getProductName()
    {
        return (String) getObject(getCursor(), 10);
    }

    @Override
    public char getBuySellIndicator()
    {
        // Uses the same conversion to char as OrderDetail, but on column 2. A null result gives
        // '0'.
        final Character value = (Character) getAs(getCursor(), 2, Character.class, 0);
        return value == null ? '0' : value.charValue();
    }

    @Override
    public float getPrice()
    {
        return getFloat(getCursor(), 4);
    }

    @Override
    public int getQty()
    {
        return getInt(getCursor(), 5);
    }

    @Override
    public int getExecQty()
    {
        return getInt(getCursor(), 6);
    }

    @Override
    public String getStatus()
    {
        return (String) getObject(getCursor(), 7);
    }

    @Override
    public String getOrderId()
    {
        return (String) getObject(getCursor(), 8);
    }

    @Override
    public Calendar getTimestamp()
    {
        // Uses the date-and-time pattern. dump prints an empty string when this returns null.
        return (Calendar) getAs(getCursor(), 9, Calendar.class, "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public String getTradeType()
    {
        String type = null;
        try
        {
            // A null in column 12 throws NullPointerException at trim. That exception is caught,
            // so the method returns null. A ClassCastException is not caught.
            type = ((String) getObject(getCursor(), 12)).trim();
        }
        catch (NullPointerException e)
        {
        }
        return type;
    }

    /**
     * The market (exchange code) of the order (column 11).
     */
    @Override
    public String getMarket()
    {
        return (String) getObject(getCursor(), 11);
    }
}
