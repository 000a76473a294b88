/*
 * Handles the position reply for EnterprisePortfolioActivity. An error whose code is the "Another
 * user login this account!" text or SEE520 goes to handleLoginError. Then, if the activity is not
 * finishing, a PortfolioResponseRunnable applies the reply through updatePositions on the UI
 * thread. Request failures go to onPositionError.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.reply.PositionReply;

final class PortfolioResponseHandler extends ResponseCallback
{
    final EnterprisePortfolioActivity activity;

    PortfolioResponseHandler( EnterprisePortfolioActivity enterpriseportfolioactivity )
    {
        activity = enterpriseportfolioactivity;
    }

    public final void onResponse( Object obj )
    {
        if ( obj instanceof PositionReply )
        {
            PositionReply position = (PositionReply)obj;
            if ( position.isError() && ( "Another user login this account!".equals( position.getErrorCode() ) || "SEE520".equals( position.getErrorCode() ) ) )
                EnterprisePortfolioActivity.handleLoginError( activity, position.getErrorCode() );
            if ( !activity.isFinishing() )
                activity.runOnUiThread( new PortfolioResponseRunnable( this, obj ) );
        }
    }

    public final void onError( Exception exception )
    {
        EnterprisePortfolioActivity.onPositionError( activity, exception );
    }
}
