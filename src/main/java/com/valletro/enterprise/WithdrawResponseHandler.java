/*
 * Handles the withdrawal reply for EnterpriseWithdrawActivity. An error reply's message goes
 * straight to showWithdrawResult, and a successful reply posts a WithdrawSuccessRunnable to the UI
 * thread. Other reply types are ignored, and request failures go to onWithdrawError.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.reply.TransferReply;

final class WithdrawResponseHandler extends ResponseCallback
{
    final EnterpriseWithdrawActivity activity;

    WithdrawResponseHandler( EnterpriseWithdrawActivity enterprisewithdrawactivity )
    {
        activity = enterprisewithdrawactivity;
    }

    public final void onResponse( Object obj )
    {
        if ( obj instanceof TransferReply )
        {
            TransferReply transfer = (TransferReply)obj;
            if ( transfer.isError() )
                EnterpriseWithdrawActivity.showWithdrawResult( activity, transfer.getErrorMessage() );
            else
                activity.runOnUiThread( new WithdrawSuccessRunnable( this ) );
        }
    }

    public final void onError( Exception exception )
    {
        EnterpriseWithdrawActivity.onWithdrawError( activity, exception );
    }
}
