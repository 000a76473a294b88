/*
 * Holds one record per exchange and adds only dump. dump moves the cursor over every record and
 * prints the code, the name and the product name from columns 1 to 3.
 */
package com.valletro.d.response;

import com.valletro.trade.ExchangeListResult;

import java.io.PrintStream;

final class ExchangeList extends RecordSet implements ExchangeListResult
{

    public ExchangeList()
    {
        super(6);
    }

    @Override
    public void dump(PrintStream ps)
    {
        if (ps != null)
        {
            final int size = getRecordCount();
            for (int i = 0; i < size; i++)
            {
                // Moving the cursor here leaves it on the last record once dump returns.
                setCursor(i);

                ps.println("Exchange Code         : " + getObject(getCursor(), 1));
                ps.println("Exchange Name         : " + getObject(getCursor(), 2));
                ps.println("Exchange Product Name : " + getObject(getCursor(), 3));
                ps.println();
            }
        }
    }

}
