package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.response.OrderActionResponse;

/**
 * An error is passed to showAlert and goes no further; any other response is posted to
 * OrderModifyRunnable unless the activity is finishing.
 */
final class OrderModifyCallback extends ResponseCallback {

    final EnterpriseOrderStatusEditActivity activity;

    OrderModifyCallback(EnterpriseOrderStatusEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        if (response instanceof OrderActionResponse) {
            OrderActionResponse modifyOrderResponse = (OrderActionResponse) response;
            if (modifyOrderResponse.isError()) {
                String m = modifyOrderResponse.getErrorMessage();
                activity.showAlert(m);
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new OrderModifyRunnable(this, response));
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.onRequestFailed(e);
    }

}
