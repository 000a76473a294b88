/*
 * Moves a position reply from TradingResponseHandler onto the UI thread and passes it to
 * updatePositions, the same call that TradingOrderBroadcastReceiver makes for broadcast replies.
 */
package com.valletro.enterprise;

import com.valletro.reply.PositionReply;

final class TradingResponseRunnable
    implements Runnable
{
    final TradingResponseHandler handler;
    final Object response;

    TradingResponseRunnable( TradingResponseHandler tradingresponsehandler, Object obj )
    {
        handler = tradingresponsehandler;
        response = obj;
    }

    public final void run()
    {
        PositionReply position = (PositionReply)response;
        EnterpriseTradingActivity.updatePositions( handler.activity, position );
    }
}
