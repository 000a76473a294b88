/*
 * Holds one record per currency and adds only dump, which prints each currency id, its rate and a
 * base-currency flag.
 */
package com.valletro.d.response;

import com.valletro.trade.CurrencyRateResult;

import java.io.PrintStream;

final class CurrencyRates
    extends RecordSet
    implements CurrencyRateResult

{

    public CurrencyRates()
    {
        super(6);
    }

    @Override
    public void dump(PrintStream stream)
    {
        if (stream != null)
        {
            int size = getRecordCount();
            for (int i = 0; i < size; i++)
            {
                setCursor(i);

                stream.println("Currency ID  : " + getObject(getCursor(), 1));
                stream.println("Currency Rate: " + getFloat(getCursor(), 2));
                // Prints true only when column 3 equals "Y". Any other value, or null, prints
                // false.
                stream.println("Base Currency: " + "Y".equals(getObject(getCursor(), 3)));
            }
        }
    }

}
