/*
 * Wraps a single-value result. dump prints the raw object at row 0, column 0 as the trading credit
 * limit, and no typed getter is defined here.
 */
package com.valletro.d.response;

import com.valletro.trade.CreditLimitResult;

import java.io.PrintStream;

/**
 * Holds the offered trading credit limit.
 *
 */
final class CreditLimit extends RecordSet implements CreditLimitResult
{

    public CreditLimit()
    {
        super(1);
    }

    @Override
    public void dump(PrintStream stream)
    {
        if (stream != null)
        {
            stream.println("trading credit limit      : " + getObject(0, 0));
        }
    }
}
