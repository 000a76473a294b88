/*
 * Reacts to broadcast replies on EnterpriseTradingActivity, choosing a branch by the action
 * string. Position replies from either broker go to updatePositions. Order replies close the
 * progress indicator and show an order-sent dialog, which is stored in the activity's dialog
 * field. The dialog is colored and titled by whether the buy radio is checked, and its confirm and
 * view-order buttons both send clicks to the activity.
 */
package com.valletro.enterprise;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valletro.reply.PositionReply;

final class TradingOrderBroadcastReceiver extends BroadcastReceiver
{
    final EnterpriseTradingActivity activity;

    TradingOrderBroadcastReceiver( EnterpriseTradingActivity enterprisetradingactivity )
    {
        activity = enterprisetradingactivity;
    }

    public final void onReceive( Context context, Intent intent )
    {
        String s = intent.getAction();
        if ( s != null )
        {
            // Both broker position actions share this path and read the reply from the "position"
            // extra.
            if ( s.equals( "com.valletro.trinity.action.EBROKER_POSITION_RESPONSE" ) || s.equals( "com.valletro.trinity.action.TOPTRADER_POSITION_RESPONSE" ) )
            {
                PositionReply position = (PositionReply)intent.getSerializableExtra( "position" );
                EnterpriseTradingActivity.updatePositions( activity, position );
            } else
            if ( s.equals( "com.valletro.trinity.action.EBROKER_ORDER_RESPONSE" ) || s.equals( "com.valletro.trinity.action.TOPTRADER_ORDER_RESPONSE" ) )
            {
                // No extra is read from the intent in this branch; only the action matters.
                EnterpriseTradingActivity.dismissProgress( activity );
                // The new Dialog replaces the activity's field. Later code acts on this one; for
                // example, TradingOrderDialogRunnable cancels activity.dialog before replacing it.
                activity.dialog = new Dialog( activity );
                // It must come before setContentView, or Android throws.
                activity.dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                activity.dialog.setContentView( com.valletro.trinity.R.layout.enterprise_trading_dialog );
                TextView textview = (TextView)activity.dialog.findViewById( com.valletro.trinity.R.id.text_view_title );
                // A checked buy radio gives the bid background and the buy title. Any other state
                // is treated as a sell and gets the ask background and the sell title.
                if ( activity.buyRadio.isChecked() )
                {
                    activity.dialog.findViewById( com.valletro.trinity.R.id.layout_background ).setBackgroundResource( com.valletro.trinity.R.color.enterprise_bid_bg_color );
                    textview.setText( com.valletro.trinity.R.string.enterprise_trading_buy_order_sent );
                } else
                {
                    activity.dialog.findViewById( com.valletro.trinity.R.id.layout_background ).setBackgroundResource( com.valletro.trinity.R.color.enterprise_ask_bg_color );
                    textview.setText( com.valletro.trinity.R.string.enterprise_trading_sell_order_sent );
                }
                ( (Button)activity.dialog.findViewById( com.valletro.trinity.R.id.button_left ) ).setText( com.valletro.trinity.R.string.confirm );
                ( (Button)activity.dialog.findViewById( com.valletro.trinity.R.id.button_left ) ).setOnClickListener( activity );
                ( (Button)activity.dialog.findViewById( com.valletro.trinity.R.id.button_right ) ).setText( com.valletro.trinity.R.string.enterprise_trading_view_order );
                ( (Button)activity.dialog.findViewById( com.valletro.trinity.R.id.button_right ) ).setOnClickListener( activity );
                // The dismiss listener comes from getOrderSentDismissListener, which is a
                // different listener from the one TradingOrderDialogRunnable attaches.
                activity.dialog.setOnDismissListener( EnterpriseTradingActivity.getOrderSentDismissListener( activity ) );
                activity.dialog.show();
                return;
            }
        }
    }
}
