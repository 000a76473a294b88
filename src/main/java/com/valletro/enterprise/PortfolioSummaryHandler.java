/*
 * Handles the summary reply for EnterprisePortfolioActivity. An error with code SEE520 goes to
 * handleSummaryLoginError. Then, if the activity is not finishing, a PortfolioSummaryRunnable is
 * posted to the UI thread with the reply. Request failures go to onSummaryError.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.reply.SummaryReply;

final class PortfolioSummaryHandler extends ResponseCallback
{
    final EnterprisePortfolioActivity activity;

    PortfolioSummaryHandler( EnterprisePortfolioActivity enterpriseportfolioactivity )
    {
        activity = enterpriseportfolioactivity;
    }

    public final void onResponse( Object obj )
    {
        if ( obj instanceof SummaryReply )
        {
            SummaryReply summary = (SummaryReply)obj;
            if ( summary.isError() && "SEE520".equals( summary.getErrorCode() ) )
                EnterprisePortfolioActivity.handleSummaryLoginError( activity, summary.getErrorCode() );
            if ( !activity.isFinishing() )
                activity.runOnUiThread( new PortfolioSummaryRunnable( this, obj ) );
        }
    }

    public final void onError( Exception exception )
    {
        EnterprisePortfolioActivity.onSummaryError( activity, exception );
    }
}
