/*
 * Holds cash balances per currency, one record for each currency, and its getters read the record
 * at the cursor. dump walks every record by moving that shared cursor, so after dump the cursor
 * rests on the last record.
 */
package com.valletro.d.response;

import com.valletro.trade.CurrencyCashResult;

import java.io.PrintStream;

final class CashByCurrency
    extends RecordSet
    implements CurrencyCashResult

{

    public CashByCurrency()
    {
        super(15);
    }

    @Override
    public String getCurrencyId()
    {
        return (String) getObject(getCursor(), 1);
    }

    @Override
    public void dump(PrintStream ps)
    {
        if (ps != null)
        {
            int size = getRecordCount();
            for (int i = 0; i < size; i++)
            {
                // The getters read through getCursor, so the cursor must be moved before each
                // block of prints.
                setCursor(i);

                ps.println("Currency ID    : " + getCurrencyId());
                ps.println("Total Cash     : " + getTotalCash());
                // The rate and several other amounts have no getter and are read straight from
                // their columns.
                ps.println("Currency Rate  : " + getFloat(getCursor(), 2));
                ps.println("Uncleared Cash : " + getDouble(getCursor(), 5));
                ps.println("T.Net Trade Amt: " + getDouble(getCursor(), 6));
                ps.println("Available cash : " + getAvailableCash());
                ps.println("Cash (Base)    : " + getObject(getCursor(), 9));
                ps.println("Unpresented    : " + getDouble(getCursor(), 8));
                ps.println("Withdrawal Req : " + getDouble(getCursor(), 7));
                ps.println("Reference      : " + getObject(getCursor(), 10));
                ps.println();
            }
        }
    }

    @Override
    public double getTotalCash()
    {
        // Column 4 holds the total, while the available amount is one column lower, in column 3.
        return getDouble(getCursor(), 4);
    }

    @Override
    public double getAvailableCash()
    {
        return getDouble(getCursor(), 3);
    }
}
