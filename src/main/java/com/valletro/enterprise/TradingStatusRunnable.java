/*
 * Posted by TradingStatusHandler after a successful status reply; on the UI thread it calls
 * refreshTradingStatus on the activity.
 */
package com.valletro.enterprise;

final class TradingStatusRunnable
    implements Runnable
{
    final TradingStatusHandler handler;

    TradingStatusRunnable( TradingStatusHandler tradingstatushandler )
    {
        handler = tradingstatushandler;
    }

    public final void run()
    {
        handler.activity.refreshTradingStatus();
    }
}
