/*
 * Carries a position reply from PortfolioResponseHandler onto the UI thread and passes it to
 * updatePositions, the same call that the broadcast path in PortfolioBroadcastReceiver makes.
 */
package com.valletro.enterprise;

import com.valletro.reply.PositionReply;

final class PortfolioResponseRunnable
    implements Runnable
{
    final PortfolioResponseHandler handler;
    final Object response;

    PortfolioResponseRunnable( PortfolioResponseHandler portfolioresponsehandler, Object obj )
    {
        handler = portfolioresponsehandler;
        response = obj;
    }

    public final void run()
    {
        PositionReply position = (PositionReply)response;
        EnterprisePortfolioActivity.updatePositions( handler.activity, position );
    }
}
