/*
 * Handles the per-currency cash reply for EnterprisePortfolioActivity. An error whose code is
 * SEE520 is passed to handleCurrencyLoginError. Afterwards, if the activity is not finishing, a
 * PortfolioCurrencyRunnable is posted to the UI thread with the reply, whether or not the reply
 * was an error. Request failures go to onCurrencyError.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.reply.CurrencyCashReply;

final class PortfolioCurrencyHandler extends ResponseCallback
{
    final EnterprisePortfolioActivity activity;

    PortfolioCurrencyHandler( EnterprisePortfolioActivity enterpriseportfolioactivity )
    {
        activity = enterpriseportfolioactivity;
    }

    public final void onResponse( Object obj )
    {
        if ( obj instanceof CurrencyCashReply )
        {
            CurrencyCashReply currencyCash = (CurrencyCashReply)obj;
            if ( currencyCash.isError() && "SEE520".equals( currencyCash.getErrorCode() ) )
                EnterprisePortfolioActivity.handleCurrencyLoginError( activity, currencyCash.getErrorCode() );
            if ( !activity.isFinishing() )
                activity.runOnUiThread( new PortfolioCurrencyRunnable( this, obj ) );
        }
    }

    public final void onError( Exception exception )
    {
        EnterprisePortfolioActivity.onCurrencyError( activity, exception );
    }
}
