package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.response.OrderActionResponse;

/**
 * An error is passed to showAlert and goes no further; any other response is posted to
 * OrderCancelRunnable unless the activity is finishing.
 */
final class OrderCancelCallback extends ResponseCallback {

    final EnterpriseOrderStatusActivity activity;

    OrderCancelCallback(EnterpriseOrderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        if (response instanceof OrderActionResponse) {
            OrderActionResponse deleteOrderResponse = (OrderActionResponse) response;
            if (deleteOrderResponse.isError()) {
                String m = deleteOrderResponse.getErrorMessage();
                activity.showAlert(m);
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new OrderCancelRunnable(this, response));
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.onRequestFailed(e);
    }

}
