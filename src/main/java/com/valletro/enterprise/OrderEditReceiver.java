/*
 * Passes order broadcasts on to EnterpriseOrderStatusEditActivity: order details go to its static
 * onOrderDetailsReceived, and an order answer opens a message dialog that the activity itself
 * handles when dismissed.
 */
package com.valletro.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valletro.android.ActivityHelper;
import com.valletro.reply.OrderDetails;

/**
 * Receives order broadcasts for the order status edit screen. The EBROKER and TOPTRADER variants
 * of each action are handled the same way.
 */
final class OrderEditReceiver extends BroadcastReceiver
{
    final EnterpriseOrderStatusEditActivity activity;

    OrderEditReceiver( EnterpriseOrderStatusEditActivity enterpriseorderstatuseditactivity )
    {
        activity = enterpriseorderstatuseditactivity;
    }

    public final void onReceive( Context context, Intent intent )
    {
        // The action is compared with full names that carry the "com.valletro.trinity.action."
        // prefix the service broadcasts with; any other action is ignored.
        String s = intent.getAction();
        // A broadcast without an action is ignored.
        if ( s != null )
        {
            if ( s.equals( "com.valletro.trinity.action.EBROKER_ORDER_DETAILS_RESPONSE" ) || s.equals( "com.valletro.trinity.action.TOPTRADER_ORDER_DETAILS_RESPONSE" ) )
            {
                // A missing extra casts to null and is passed on as null. An extra of another type
                // fails this cast.
                OrderDetails orderDetails = (OrderDetails)intent.getSerializableExtra( "order_details" );
                // The static helper receives the activity explicitly, so this receiver needs no
                // other state.
                EnterpriseOrderStatusEditActivity.onOrderDetailsReceived( activity, orderDetails );
            }
            else if ( s.equals( "com.valletro.trinity.action.EBROKER_ORDER_RESPONSE" ) || s.equals( "com.valletro.trinity.action.TOPTRADER_ORDER_RESPONSE" ) )
            {
                // This replaces activity.dialog with a new alert. Dismissing it calls back into
                // the activity.
                activity.dialog = ActivityHelper.createMessageDialog( activity, activity.getString( com.valletro.trinity.R.string.enterprise_order_status_modify_order ), activity.getString( com.valletro.trinity.R.string.enterprise_order_status_request_sent ), activity.getString( com.valletro.trinity.R.string.ok ) );
                // The activity itself is the dismiss listener, so closing the dialog continues in
                // the activity.
                activity.dialog.setOnDismissListener( activity );
                activity.dialog.show();
                // Nothing follows the branches, so this return changes nothing.
                return;
            }
        }
    }
}
