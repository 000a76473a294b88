/*
 * Runs on the UI thread after TradingOrderTimeoutHandler receives a successful OrderReply. It
 * always closes the progress indicator and records the order id in the activity's orderRefNo. Only
 * when the activity's orderStatus is 2 does it replace any open dialog with an order-received
 * dialog that shows the reference number along with confirm and view-order buttons.
 */
package com.valletro.enterprise;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletro.reply.OrderReply;
import com.valletro.trinity.R;

final class TradingOrderDialogRunnable
    implements Runnable
{
    final TradingOrderTimeoutHandler handler;
    final OrderReply response;

    TradingOrderDialogRunnable( TradingOrderTimeoutHandler tradingordertimeouthandler, OrderReply orderreply )
    {
        handler = tradingordertimeouthandler;
        response = orderreply;
    }

    public final void run()
    {
        EnterpriseTradingActivity.dismissProgress( handler.activity );
        // The reference is stored before the status check, so it is kept even when no dialog is
        // shown.
        handler.activity.orderRefNo = response.getOrderId();
        if ( handler.activity.orderStatus == 2 )
        {
            // The title string is picked here from the buy radio, and the background below is
            // chosen by the same check.
            String s = handler.activity.buyRadio.isChecked() ? handler.activity.getString( R.string.enterprise_trading_buy_order_received ) : handler.activity.getString( R.string.enterprise_trading_sell_order_received );
            // An earlier dialog, such as the order-sent one from TradingOrderBroadcastReceiver, is
            // cancelled first so the new dialog does not stack on top of it.
            if ( handler.activity.dialog != null )
                handler.activity.dialog.cancel();
            handler.activity.dialog = new Dialog( handler.activity );
            // It must be requested before setContentView, or Android throws.
            handler.activity.dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
            handler.activity.dialog.setContentView( R.layout.enterprise_trading_dialog );
            if ( handler.activity.buyRadio.isChecked() )
                handler.activity.dialog.findViewById( R.id.layout_background ).setBackgroundResource( R.color.enterprise_bid_bg_color );
            else
                handler.activity.dialog.findViewById( R.id.layout_background ).setBackgroundResource( R.color.enterprise_ask_bg_color );
            ( (TextView)handler.activity.dialog.findViewById( R.id.text_view_title ) ).setText( s );
            LinearLayout linearlayout = (LinearLayout)handler.activity.dialog.findViewById( R.id.layout_list );
            // The row is inflated with no parent and then added to the dialog's list layout. Its
            // text is the label, then " : ", then the reference, for example "label : 12345".
            TextView textview = (TextView)LayoutInflater.from( handler.activity ).inflate( R.layout.enterprise_trading_dialog_text_view, null );
            textview.setText( handler.activity.getString( R.string.enterprise_trading_order_ref_no ) + " : " + handler.activity.orderRefNo );
            linearlayout.addView( textview );
            Button button = (Button)handler.activity.dialog.findViewById( R.id.button_left );
            button.setText( R.string.confirm );
            button.setOnClickListener( handler.activity );
            Button button1 = (Button)handler.activity.dialog.findViewById( R.id.button_right );
            button1.setText( R.string.enterprise_trading_view_order );
            button1.setOnClickListener( handler.activity );
            handler.activity.dialog.setOnDismissListener( EnterpriseTradingActivity.getOrderDialogDismissListener( handler.activity ) );
            handler.activity.dialog.show();
        }
    }
}
