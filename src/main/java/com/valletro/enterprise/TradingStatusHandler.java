/*
 * Handles the trading status reply on EnterpriseTradingActivity. An error reply's message goes to
 * handleStatusError. Otherwise, unless the activity is finishing, a TradingStatusRunnable asks the
 * activity to refresh its status on the UI thread; the reply's contents are not passed on. Request
 * failures go to onStatusError.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.reply.TradingStatusReply;

final class TradingStatusHandler extends ResponseCallback
{
    final EnterpriseTradingActivity activity;

    TradingStatusHandler( EnterpriseTradingActivity enterprisetradingactivity )
    {
        activity = enterprisetradingactivity;
    }

    public final void onResponse( Object obj )
    {
        if ( obj instanceof TradingStatusReply )
        {
            TradingStatusReply status = (TradingStatusReply)obj;
            if ( status.isError() )
                EnterpriseTradingActivity.handleStatusError( activity, status.getErrorMessage() );
            else
            if ( !activity.isFinishing() )
                activity.runOnUiThread( new TradingStatusRunnable( this ) );
        }
    }

    public final void onError( Exception exception )
    {
        EnterpriseTradingActivity.onStatusError( activity, exception );
    }
}
