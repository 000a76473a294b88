/*
 * Handles the cash-information reply for EnterprisePortfolioActivity. If the reply is an error
 * whose code is either the "Another user login this account!" text or SEE520, handleCashLoginError
 * is called first. Then, whenever the activity is not finishing, a PortfolioCashRunnable builds
 * the summary on the UI thread. Request failures go to onCashError.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.reply.CashInfoReply;

final class PortfolioCashHandler extends ResponseCallback
{
    final EnterprisePortfolioActivity activity;

    PortfolioCashHandler( EnterprisePortfolioActivity enterpriseportfolioactivity )
    {
        activity = enterpriseportfolioactivity;
    }

    public final void onResponse( Object obj )
    {
        if ( obj instanceof CashInfoReply )
        {
            CashInfoReply cashInfo = (CashInfoReply)obj;
            if ( cashInfo.isError() && ( "Another user login this account!".equals( cashInfo.getErrorCode() ) || "SEE520".equals( cashInfo.getErrorCode() ) ) )
                EnterprisePortfolioActivity.handleCashLoginError( activity, cashInfo.getErrorCode() );
            if ( !activity.isFinishing() )
                activity.runOnUiThread( new PortfolioCashRunnable( this, obj ) );
        }
    }

    public final void onError( Exception exception )
    {
        EnterprisePortfolioActivity.onCashError( activity, exception );
    }
}
