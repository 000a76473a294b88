/*
 * Answer path of the order check that precedes a modify in EnterpriseOrderStatusEditActivity; a
 * passed check leads to showConfirmDialog through OrderModifyCheckRunnable.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.response.OrderCheckResponse;

/**
 * A successful order check opens the confirmation dialog on the UI thread, unless the activity is
 * finishing. An error goes to showAlert with its message, and nothing is posted.
 */
final class OrderModifyCheckCallback extends ResponseCallback {

    final EnterpriseOrderStatusEditActivity activity;

    OrderModifyCheckCallback(EnterpriseOrderStatusEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        // Answers of any other type are ignored.
        if (response instanceof OrderCheckResponse) {
            OrderCheckResponse res = (OrderCheckResponse) response;
            if (res.isError()) {
                String m = res.getErrorMessage();
                activity.showAlert(m);
            } else {
                // A dialog shown on the window of an activity that is closing can fail, so a
                // finishing activity gets nothing.
                if (activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new OrderModifyCheckRunnable(this));
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        // Transport failures go to onRequestFailed of the activity.
        activity.onRequestFailed(e);
    }

}
