package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.response.TransactionResponse;

/**
 * Stores a TransactionResponse in the activity on the calling thread, not the UI thread. Even an
 * error response is stored after it is reported through showAlert.
 */
final class OrderDetailsCallback extends ResponseCallback {

    final EnterpriseOrderStatusDetailsActivity activity;

    OrderDetailsCallback(EnterpriseOrderStatusDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        if (response instanceof TransactionResponse) {
            TransactionResponse r = (TransactionResponse) response;
            if (r.isError()) {
                String m = r.getErrorMessage();
                activity.showAlert(m);
            }
            if (!activity.isFinishing()) {
                activity.transactions = r;
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.onRequestFailed(e);
    }

}
