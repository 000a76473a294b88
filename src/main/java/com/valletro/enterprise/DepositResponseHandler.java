/*
 * Receives the reply to a deposit request for EnterpriseDepositActivity. A TransferReply with an
 * error goes straight to showDepositResult with its message, and a successful one posts a
 * DepositSuccessTask to the UI thread. Any other reply object is ignored, and a failed request
 * goes to onDepositError.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.reply.TransferReply;

final class DepositResponseHandler extends ResponseCallback
{
    final EnterpriseDepositActivity activity;

    DepositResponseHandler( EnterpriseDepositActivity enterprisedepositactivity )
    {
        activity = enterprisedepositactivity;
    }

    public final void onResponse( Object obj )
    {
        if ( obj instanceof TransferReply )
        {
            TransferReply transfer = (TransferReply)obj;
            if ( transfer.isError() )
                EnterpriseDepositActivity.showDepositResult( activity, transfer.getErrorMessage() );
            else
                activity.runOnUiThread( new DepositSuccessTask( this ) );
        }
    }

    public final void onError( Exception exception )
    {
        EnterpriseDepositActivity.onDepositError( activity, exception );
    }
}
