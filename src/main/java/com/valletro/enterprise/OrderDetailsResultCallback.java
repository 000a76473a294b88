/*
 * Receives order details from a request and hands them to OrderDetailsRunnable on the UI thread.
 * Failures of the request itself go to onRequestFailed.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.response.OrderDetailsResponse;

/**
 * An error dismisses the progress dialog and is reported through showAlert, but the response is
 * still posted unless the activity is finishing.
 */
final class OrderDetailsResultCallback extends ResponseCallback {

    final EnterpriseOrderStatusDetailsActivity activity;

    OrderDetailsResultCallback(EnterpriseOrderStatusDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        // Responses of any other type are ignored.
        if (response instanceof OrderDetailsResponse) {
            OrderDetailsResponse r = (OrderDetailsResponse) response;
            if (r.isError()) {
                activity.progressDialog.dismiss();
                String m = r.getErrorMessage();
                // A null or empty message falls back to the error code, so the alert shows the
                // code rather than blank text.
                if (m == null || m.length() == 0) {
                    m = r.getErrorCode();
                }
                activity.showAlert(m);
            }
            if (activity.isFinishing()) {
                return;
            }
            // Error responses are posted as well; OrderDetailsRunnable skips them, so they are not
            // shown twice.
            activity.runOnUiThread(new OrderDetailsRunnable(this, response));
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.onRequestFailed(e);
    }

}
