/*
 * Answer path of the order check that precedes a cancel in EnterpriseOrderStatusActivity; a passed
 * check leads to the cancel confirmation through OrderCancelCheckRunnable.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.response.OrderCheckResponse;

/**
 * A successful order check opens the cancel confirmation on the UI thread, unless the activity is
 * finishing. An error goes to showAlert with its message. Other response types are ignored.
 */
final class OrderCancelCheckCallback extends ResponseCallback {

    final EnterpriseOrderStatusActivity activity;

    OrderCancelCheckCallback(EnterpriseOrderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        if (response instanceof OrderCheckResponse) {
            OrderCheckResponse res = (OrderCheckResponse) response;
            if (!res.isError()) {
                // A dialog shown on the window of an activity that is closing can fail, so a
                // finishing activity gets nothing.
                if (activity.isFinishing()) {
                    return;
                }
                // runOnUiThread runs the runnable at once when already on the UI thread and posts
                // it otherwise.
                activity.runOnUiThread(new OrderCancelCheckRunnable(this));
                return;
            }
            String message = res.getErrorMessage();
            activity.showAlert(message);
        }
    }

    @Override
    public final void onError(Exception e) {
        // Transport failures go to onRequestFailed of the activity, as in the other enterprise
        // screens.
        activity.onRequestFailed(e);
    }

}
