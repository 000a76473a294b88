/*
 * Posted by WithdrawResponseHandler after a successful withdrawal; on the UI thread it shows the
 * withdraw success message string through the activity's showMessage.
 */
package com.valletro.enterprise;

final class WithdrawSuccessRunnable
    implements Runnable
{
    final WithdrawResponseHandler handler;

    WithdrawSuccessRunnable( WithdrawResponseHandler withdrawresponsehandler )
    {
        handler = withdrawresponsehandler;
    }

    public final void run()
    {
        handler.activity.showMessage( handler.activity.getResources().getString( com.valletro.trinity.R.string.enterprise_trading_withdraw_success_message ) );
    }
}
