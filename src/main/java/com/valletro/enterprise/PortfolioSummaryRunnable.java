/*
 * A Runnable that PortfolioSummaryHandler posts to the UI thread; it carries that handler and the
 * summary reply object.
 */
package com.valletro.enterprise;

final class PortfolioSummaryRunnable
    implements Runnable
{
    final PortfolioSummaryHandler handler;
    final Object response;

    PortfolioSummaryRunnable( PortfolioSummaryHandler portfoliosummaryhandler, Object obj )
    {
        handler = portfoliosummaryhandler;
        response = obj;
    }

    public final void run()
    {
    }
}
