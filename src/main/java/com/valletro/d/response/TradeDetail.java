/*
 * Holds the trades of one order, one per record, read from the record at the cursor. OrderDetail
 * fills it from a nested table, and ResponseFactory also returns it for code 517. dump prints the
 * id, quantity, price, charge and parsed timestamp of each trade.
 */
package com.valletro.d.response;

import com.valletro.trade.TradeDetailResult;

import java.io.PrintStream;
import java.util.Calendar;

final class TradeDetail
    extends RecordSet
    implements TradeDetailResult
{

    @Override
    public float getPrice()
    {
        return getFloat(getCursor(), 2);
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

                ps.println("TradeID      : " + getObject(getCursor(), 1));
                ps.println("Qty          : " + getQty());
                ps.println("Price        : " + getPrice());
                ps.println("Charge       : " + getDouble(getCursor(), 5));
                // The timestamp has no getter, so column 4 is parsed here, inline.
                final Calendar timestamp = (Calendar) getAs(getCursor(), 4, Calendar.class, "yyyy-MM-dd HH:mm:ss");
                ps.println("C.Timestamp  : " + (timestamp == null ? "" : timestamp.getTime()));
            }
        }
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
}
