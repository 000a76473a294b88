/*
 * Runs on the UI thread with a modify response that OrderModifyCallback posts only when it carries
 * no error. A success shows a request-received dialog with the modify-order title and dismisses
 * back to the activity. Unlike the cancel case, it does not refresh the order list.
 */
package com.valletro.enterprise;

import com.valletro.android.ActivityHelper;
import com.valletro.response.OrderActionResponse;
import com.valletro.trinity.R;

final class OrderModifyRunnable implements Runnable {

    final OrderModifyCallback callback;

    final Object response;

    OrderModifyRunnable(OrderModifyCallback callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        OrderActionResponse resp = (OrderActionResponse) response;
        if (resp.isSuccess()) {
            // The earlier alert is cancelled before alertDialog is replaced, so the old dialog
            // does not stay on screen.
            if (callback.activity.alertDialog != null) {
                callback.activity.alertDialog.cancel();
            }
            callback.activity.alertDialog = ActivityHelper.createMessageDialog(callback.activity, callback.activity
                    .getString(R.string.enterprise_order_status_modify_order),
                    callback.activity.getString(R.string.enterprise_order_status_request_received), callback.activity
                            .getString(R.string.ok));
            callback.activity.alertDialog.setOnDismissListener(callback.activity);
            callback.activity.alertDialog.show();
        } else {
            // A refused modify goes to showAlert with the modify-order error title and the
            // server's message.
            String m = resp.getErrorMessage();
            callback.activity.showAlert(callback.activity
                    .getString(R.string.enterprise_order_status_error_modify_order_title), m);
        }
        // The progress dialog is dismissed whichever branch ran.
        callback.activity.progressDialog.dismiss();
    }

}
