/*
 * Listens for order details broadcasts under either of two response actions and passes the
 * serialized OrderDetailsResponse to the activity.
 */
package com.valletro.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valletro.response.OrderDetailsResponse;

/**
 * Order details that arrive by broadcast under "order_details" go to showOrderDetails directly,
 * with no hasError check.
 */
final class OrderDetailsReceiver extends BroadcastReceiver {

    final EnterpriseOrderStatusDetailsActivity activity;

    OrderDetailsReceiver(EnterpriseOrderStatusDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent with no action, or with any other action, is ignored.
        if (action != null
                && (action.equals("com.valletro.trinity.action.EBROKER_ORDER_DETAILS_RESPONSE") || action
                        .equals("com.valletro.trinity.action.TOPTRADER_ORDER_DETAILS_RESPONSE"))) {
            // If the extra is absent, getSerializableExtra returns null, the cast passes, and
            // showOrderDetails receives null.
            OrderDetailsResponse resultObj = (OrderDetailsResponse) intent.getSerializableExtra("order_details");
            activity.showOrderDetails(resultObj);
        }
    }

}
