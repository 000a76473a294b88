package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;
import com.valletro.response.OrderDetailsResponse;

/**
 * An error goes to showAlert and is not forwarded. A successful response is handled by
 * OrderEditRunnable on the UI thread, unless the activity is finishing.
 */
final class OrderEditCallback extends ResponseCallback {

    final EnterpriseOrderStatusEditActivity activity;

    OrderEditCallback(EnterpriseOrderStatusEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        if (response instanceof OrderDetailsResponse) {
            OrderDetailsResponse result = (OrderDetailsResponse) response;
            if (result.isError()) {
                String m = result.getErrorMessage();
                activity.showAlert(m);
            } else {
                if (activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new OrderEditRunnable(this, response));
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.onRequestFailed(e);
    }

}
