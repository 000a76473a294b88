/*
 * Runs on the UI thread with a cancel response that OrderCancelCallback posts only when it carries
 * no error. A success closes any alert still shown, has the activity refresh its order status
 * list, and shows a request-received dialog that notifies the activity when dismissed.
 */
package com.valletro.enterprise;

import com.valletro.android.ActivityHelper;
import com.valletro.response.OrderActionResponse;
import com.valletro.trinity.R;

final class OrderCancelRunnable implements Runnable {

    final OrderCancelCallback callback;

    final Object response;

    OrderCancelRunnable(OrderCancelCallback callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        // The cast holds because the callback only posts OrderActionResponse objects.
        OrderActionResponse resp = (OrderActionResponse) response;
        if (resp.isSuccess()) {
            if (callback.activity.alertDialog != null) {
                callback.activity.alertDialog.cancel();
            }
            callback.activity.refreshOrderStatus();
            callback.activity.alertDialog = ActivityHelper.createMessageDialog(callback.activity, callback.activity
                    .getString(R.string.enterprise_order_status_cancel_order),
                    callback.activity.getString(R.string.enterprise_order_status_request_received),
                    callback.activity.getString(R.string.ok));
            callback.activity.alertDialog.setOnDismissListener(callback.activity);
            callback.activity.alertDialog.show();
        } else {
            // A refused cancel is passed to showAlert with the server's message.
            String m = resp.getErrorMessage();
            callback.activity.showAlert(m);
        }
        // The progress dialog is dismissed in both branches, after the message is set up.
        callback.activity.progressDialog.dismiss();
    }

}
