/*
 * Handles the position reply on EnterpriseTradingActivity. An error reply's message goes to
 * handleTradingError. Then, error or not, a TradingResponseRunnable is posted to the UI thread
 * unless the activity is finishing. Request failures go to onTradingError.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.reply.PositionReply;

final class TradingResponseHandler extends ResponseCallback
{
    final EnterpriseTradingActivity activity;

    TradingResponseHandler( EnterpriseTradingActivity enterprisetradingactivity )
    {
        activity = enterprisetradingactivity;
    }

    public final void onResponse( Object obj )
    {
        if ( obj instanceof PositionReply )
        {
            PositionReply position = (PositionReply)obj;
            if ( position.isError() )
                EnterpriseTradingActivity.handleTradingError( activity, position.getErrorMessage() );
            if ( !activity.isFinishing() )
                activity.runOnUiThread( new TradingResponseRunnable( this, obj ) );
        }
    }

    public final void onError( Exception exception )
    {
        EnterpriseTradingActivity.onTradingError( activity, exception );
    }
}
