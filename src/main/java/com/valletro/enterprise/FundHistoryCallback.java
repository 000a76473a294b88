/*
 * Receives the result of the fund history request. An error response shows its message, a
 * successful one is handed to FundHistoryUpdater on the UI thread, and request exceptions go to
 * the activity's exception handler.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.data.FundHistoryResponse;

/**
 * Callback for fund history.
 */
final class FundHistoryCallback extends ResponseCallback {

    /**
     * Instance of enterprise activity.
     */
    final EnterpriseFundHistoryActivity activity;

    /**
     * Initialization.
     * @param context callback context.
     */
    FundHistoryCallback(final EnterpriseFundHistoryActivity context) {
        activity = context;
    }

    @Override
    public final void onResponse(final Object response) {
        // A response of any other type is ignored without notice.
        if (response instanceof FundHistoryResponse) {
            final FundHistoryResponse fundHistory = (FundHistoryResponse) response;
            if (fundHistory.isError()) {
                activity.showErrorMessage(fundHistory.getErrorMessage());
            } else {
                // Adapter data has to be changed on the UI thread, so the update is posted instead
                // of run here.
                activity.runOnUiThread(new FundHistoryUpdater(this, fundHistory));
            }
        }
    }

    @Override
    public final void onError(final Exception ex) {
        activity.handleException(ex);
    }

}
