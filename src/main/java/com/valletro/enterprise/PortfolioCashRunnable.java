/*
 * Builds the cash summary list on the UI thread from the CashInfoReply passed on by
 * PortfolioCashHandler, and hands it to showSummary.
 */
package com.valletro.enterprise;

import com.valletro.android.MenuTargets;
import com.valletro.reply.CashInfoReply;

import java.util.List;
import java.util.Vector;

final class PortfolioCashRunnable
    implements Runnable
{
    final PortfolioCashHandler handler;
    final Object response;

    PortfolioCashRunnable( PortfolioCashHandler portfoliocashhandler, Object obj )
    {
        handler = portfoliocashhandler;
        response = obj;
    }

    public final void run()
    {
        CashInfoReply cashInfo = (CashInfoReply)response;
        // The list holds seven entries in this order: the summary title, then total cash,
        // unsettled amount, available purchasing power, limit value, hold amount, and one derived
        // figure.
        List list = new Vector();
        list.add( EnterprisePortfolioActivity.getSummaryTitle( handler.activity ) );
        list.add( MenuTargets.numberFormat.format( cashInfo.getTotalCash() ) );
        list.add( MenuTargets.numberFormat.format( cashInfo.getUnsettledAmount() ) );
        list.add( MenuTargets.numberFormat.format( cashInfo.getAvailablePurchasingPower() ) );
        list.add( MenuTargets.numberFormat.format( cashInfo.getLimitValue() ) );
        list.add( MenuTargets.numberFormat.format( cashInfo.getHoldAmount() ) );
        // The derived figure is total cash plus unsettled amount minus hold amount. For example,
        // 1000 + 200 - 50 gives 1150.
        list.add( MenuTargets.numberFormat.format( ( cashInfo.getTotalCash() + cashInfo.getUnsettledAmount() ) - cashInfo.getHoldAmount() ) );
        handler.activity.showSummary( list );
    }
}
