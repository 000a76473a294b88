/*
 * Updates EnterprisePortfolioActivity from broadcast replies, choosing a branch by the intent's
 * action string. Position replies go to updatePositions. The two cash replies each build a
 * three-entry list for showSummary and close the progress dialog. The currency cash reply rebuilds
 * the activity's items list, one CurrencyCashItem per record, and then dismisses the dialog. An
 * intent with no action, or with an action that matches no branch, changes nothing.
 */
package com.valletro.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valletro.android.MenuTargets;
import com.valletro.android.model.CurrencyCashItem;
import com.valletro.reply.CashInfoReply;
import com.valletro.reply.CurrencyCashReply;
import com.valletro.reply.PositionReply;

import java.util.List;
import java.util.Vector;

final class PortfolioBroadcastReceiver extends BroadcastReceiver
{
    final EnterprisePortfolioActivity activity;

    PortfolioBroadcastReceiver( EnterprisePortfolioActivity enterpriseportfolioactivity )
    {
        activity = enterpriseportfolioactivity;
    }

    public final void onReceive( Context context, Intent intent )
    {
        String s = intent.getAction();
        if ( s != null )
        {
            // Both broker kinds share this position path, and the PositionReply is read from the
            // "position" extra.
            if ( s.equals( "com.valletro.trinity.action.EBROKER_POSITION_RESPONSE" ) || s.equals( "com.valletro.trinity.action.TOPTRADER_POSITION_RESPONSE" ) )
            {
                PositionReply position = (PositionReply)intent.getSerializableExtra( "position" );
                EnterprisePortfolioActivity.updatePositions( activity, position );
            } else
            if ( s.equals( "com.valletro.trinity.action.EBROKER_CASH_RESPONSE" ) )
            {
                // The dialog may not have been created yet, so it is cancelled only when present.
                if ( activity.progressDialog != null )
                    activity.progressDialog.cancel();
                CashInfoReply cashInfo = (CashInfoReply)intent.getSerializableExtra( "cash_info" );
                double availableCash = cashInfo.getAvailableCash();
                double withdrawableAmount = cashInfo.getWithdrawableAmount();
                // Entries go in the order label, available cash, withdrawable amount. The
                // TopTrader branch below uses label, currency, available cash instead.
                List list = new Vector();
                list.add( EnterprisePortfolioActivity.getDefaultCashLabel( activity ) );
                list.add( MenuTargets.numberFormat.format( availableCash ) );
                list.add( MenuTargets.numberFormat.format( withdrawableAmount ) );
                activity.showSummary( list );
            } else
            if ( s.equals( "com.valletro.trinity.action.TOPTRADER_CASH_RESPONSE" ) )
            {
                if ( activity.progressDialog != null )
                    activity.progressDialog.cancel();
                CashInfoReply cashInfo = (CashInfoReply)intent.getSerializableExtra( "cash_info" );
                double availableCash = cashInfo.getAvailableCash();
                String currency = cashInfo.getCurrency();
                List list1 = new Vector();
                list1.add( EnterprisePortfolioActivity.getTopTraderCashLabel( activity ) );
                list1.add( currency );
                list1.add( MenuTargets.numberFormat.format( availableCash ) );
                activity.showSummary( list1 );
                return;
            }
            if ( s.equals( "com.valletro.trinity.action.TOPTRADER_CURRENCY_CASH_RESPONSE" ) )
            {
                // The adapter is reset and the items are cleared before refilling. A reply with
                // zero records therefore leaves an empty list, not the old rows.
                activity.adapter.reset();
                CurrencyCashReply currencyCash = (CurrencyCashReply)intent.getSerializableExtra( "currency_cash_info" );
                int i = currencyCash.getRecordCount();
                activity.items.clear();
                int j = 0;
                while ( j < i ) 
                {
                    // Moving the cursor to record j makes the getters below read that record's
                    // fields. With 3 records, the loop reads records 0, 1 and 2 in turn.
                    currencyCash.setCursor( j );
                    CurrencyCashItem item = new CurrencyCashItem();
                    item.setCurrency( currencyCash.getCurrencyId() );
                    item.setCashBalance( MenuTargets.numberFormat.format( currencyCash.getTotalCash() ) );
                    item.setAvailableBalance( MenuTargets.numberFormat.format( currencyCash.getAvailableCash() ) );
                    activity.items.add( item );
                    activity.adapter.notifyDataSetChanged();
                    j++;
                }
                activity.progressDialog.dismiss();
                return;
            }
        }
    }
}
