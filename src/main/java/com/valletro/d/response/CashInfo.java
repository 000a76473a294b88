/*
 * Reads a single record of account-wide cash figures from row 0 by column index. getTotalCash and
 * getMarketValue catch any exception and return 0.0. The other getters let a read failure reach
 * the caller. dump prints selected columns, calling getDouble directly for several of them.
 */
package com.valletro.d.response;

import com.valletro.trade.CashInfoResult;

import java.io.PrintStream;

final class CashInfo extends RecordSet implements CashInfoResult
{

    public CashInfo()
    {
        super(22);
    }

    @Override
    public double getTotalCash()
    {
        // Starts at 0.0, so a failed read returns zero, the same value as a zero balance.
        double d = 0.0;
        try
        {
            d = getDouble(0, 0);
        }
        catch (Exception e)
        {
        }

        return d;
    }

    @Override
    public void dump(PrintStream ps)
    {
        if (ps != null)
        {
            ps.println("Total Cash             : " + getTotalCash());
            // Column 1 is printed directly and is the same column getAvailableCash reads, but here
            // without a try block.
            ps.println("Total Available Cash   : " + getDouble(0, 1));
            ps.println("Total Margin Value     : " + getDouble(0, 4));
            ps.println("Total Market Value     : " + getMarketValue());
            ps.println("Avi.Purchasing Power   : " + getDouble(0, 9));
            ps.println("Used. Purchasing Power : " + getDouble(0, 8));
            ps.println("Uncleared cash         : " + getDouble(0, 2));
            ps.println("Limit value            : " + getDouble(0, 13));
        }
    }

    @Override
    public double getAvailableCash()
    {
        // Unlike getTotalCash, no exception is caught here, so a failed read of column 1 reaches
        // the caller.
        return getDouble(0, 1);
    }

    @Override
    public double getMarginValue()
    {
        return getDouble(0, 4);
    }

    @Override
    public double getMarketValue()
    {
        double d = 0.0;
        try
        {
            d = getDouble(0, 3);
        }
        catch (Exception e)
        {
        }

        return d;
    }

    @Override
    public double getAvailablePurchasingPower()
    {
        return getDouble(0, 9);
    }

    @Override
    public double getLimitValue()
    {
        return getDouble(0, 13);
    }

    @Override
    public double getNetTradeAmount()
    {
        // Column 7 has no line in dump.
        return getDouble(0, 7);
    }

    @Override
    public String getCurrency()
    {
        return (String) getObject(0, 5);
    }

    /**
     * The uncleared cash (column 2).
     */
    @Override
    public double getUnsettledAmount()
    {
        return getDouble(0, 2);
    }

    /**
     * The cash held by open orders (column 6).
     */
    @Override
    public double getHoldAmount()
    {
        return getDouble(0, 6);
    }

    /**
     * The cash that can be withdrawn (column 10).
     */
    @Override
    public double getWithdrawableAmount()
    {
        return getDouble(0, 10);
    }
}
