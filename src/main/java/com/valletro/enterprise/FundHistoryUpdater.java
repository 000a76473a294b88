/*
 * Rebuilds the activity's fund history list from one response on the UI thread and then refreshes
 * its adapter. The response works as a cursor: setCursor selects row i, and each getter then reads
 * that row into a new FundHistoryItem.
 */
package com.valletro.enterprise;

import com.valletro.android.model.FundHistoryItem;
import com.valletro.data.FundHistoryResponse;

/**
 * Update the fund purchase history.
 */
final class FundHistoryUpdater implements Runnable {

    /**
     * Outer instance of type FundHistoryCallback.
     */
    final FundHistoryCallback outer;

    /**
     * Fund history response.
     */
    final FundHistoryResponse response;

    /**
     * Initialization.
     * @param callback owning callback.
     * @param fundHistory fund purchase history.
     */
    FundHistoryUpdater(final FundHistoryCallback callback, final FundHistoryResponse fundHistory) {
        outer = callback;
        response = fundHistory;
    }

    @Override
    public final void run() {
        // Clearing first means the list holds only this response's rows; a record count of zero
        // leaves it empty.
        outer.activity.fundHistoryItems.clear();
        for (int i = 0; i < response.getRecordCount(); i++) {
            response.setCursor(i);
            final FundHistoryItem item = new FundHistoryItem();
            item.setFundCode(response.getProductCode());
            item.setTradeDate(response.getTradeDate());
            item.setSettlementDate(response.getSettlementDate());
            item.setUnits(response.getUnits());
            item.setPrice(response.getPrice());
            item.setFundName(response.getProductName());
            item.setOrderId(response.getOrderId());
            item.setCurrency(response.getCurrency());
            item.setAmount(response.getAmount());
            item.setStatus(response.getStatus());
            outer.activity.fundHistoryItems.add(item);
        }
        // The adapter is notified once, after all adds, so it sees the whole rebuilt list at once.
        outer.activity.fundHistoryAdapter.notifyDataSetChanged();
    }

}
