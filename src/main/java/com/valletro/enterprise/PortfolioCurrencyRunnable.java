/*
 * Rebuilds the activity's items list on the UI thread from a CurrencyCashReply, one
 * CurrencyCashItem per record, and then dismisses the progress dialog.
 */
package com.valletro.enterprise;

import com.valletro.android.MenuTargets;
import com.valletro.android.model.CurrencyCashItem;
import com.valletro.reply.CurrencyCashReply;

final class PortfolioCurrencyRunnable
    implements Runnable
{
    final PortfolioCurrencyHandler handler;
    final Object response;

    PortfolioCurrencyRunnable( PortfolioCurrencyHandler portfoliocurrencyhandler, Object obj )
    {
        handler = portfoliocurrencyhandler;
        response = obj;
    }

    public final void run()
    {
        CurrencyCashReply currencyCash = (CurrencyCashReply)response;
        int i = currencyCash.getRecordCount();
        // Clearing first means the list reflects only this reply. With zero records the loop does
        // not run and the list stays empty.
        handler.activity.items.clear();
        for ( int j = 0; j < i; j++ )
        {
            currencyCash.setCursor( j );
            CurrencyCashItem item = new CurrencyCashItem();
            // Only the currency and the cash balance are set here. The broadcast path in
            // PortfolioBroadcastReceiver also sets the available balance.
            item.setCurrency( currencyCash.getCurrencyId() );
            item.setCashBalance( MenuTargets.numberFormat.format( currencyCash.getTotalCash() ) );
            handler.activity.items.add( item );
            handler.activity.adapter.notifyDataSetChanged();
        }

        handler.activity.progressDialog.dismiss();
    }
}
