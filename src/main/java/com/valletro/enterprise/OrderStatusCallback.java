/*
 * Receives an order status response on the request thread. When it has no error, posts
 * OrderStatusUpdater to the UI thread to rebuild the order list. An error dismisses the progress
 * dialog here, since no updater will run, and request failures go to onRequestFailed.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.response.OrderStatusResponse;

final class OrderStatusCallback extends ResponseCallback {

    final EnterpriseOrderStatusActivity activity;

    OrderStatusCallback(EnterpriseOrderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        if (response instanceof OrderStatusResponse) {
            OrderStatusResponse orderStatusResponse = (OrderStatusResponse) response;
            if (!orderStatusResponse.isError()) {
                // A finishing activity gets nothing posted, and its progress dialog is left as it
                // is.
                if (activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new OrderStatusUpdater(this, response));
                return;
            }
            activity.progressDialog.dismiss();
            String errorCode = orderStatusResponse.getErrorCode();
            // Err.EmptyResponse only dismisses the progress dialog; any other error is passed to
            // showAlert with its message.
            if (!"Err.EmptyResponse".equals(errorCode)) {
                String message = orderStatusResponse.getErrorMessage();
                activity.showAlert(message);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.onRequestFailed(e);
    }

}
