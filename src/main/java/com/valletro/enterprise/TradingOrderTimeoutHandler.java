/*
 * Handles the order reply on EnterpriseTradingActivity. An error reply's message goes to
 * handleOrderTimeoutResult. A successful reply, if the activity is not finishing, posts a
 * TradingOrderDialogRunnable to the UI thread. Any request failure, whatever the exception, shows
 * the network error title with the place-order time-out message.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.reply.OrderReply;

final class TradingOrderTimeoutHandler extends ResponseCallback
{
    final EnterpriseTradingActivity activity;

    TradingOrderTimeoutHandler( EnterpriseTradingActivity enterprisetradingactivity )
    {
        activity = enterprisetradingactivity;
    }

    public final void onResponse( Object obj )
    {
        if ( obj instanceof OrderReply )
        {
            OrderReply order = (OrderReply)obj;
            if ( order.isError() )
                EnterpriseTradingActivity.handleOrderTimeoutResult( activity, order.getErrorMessage() );
            else
            if ( !activity.isFinishing() )
                activity.runOnUiThread( new TradingOrderDialogRunnable( this, order ) );
        }
    }

    public final void onError( Exception exception )
    {
        EnterpriseTradingActivity.showNetworkError( activity, activity.getString( com.valletro.trinity.R.string.network_error_title ), activity.getString( com.valletro.trinity.R.string.network_error_place_order_time_out ) );
    }
}
