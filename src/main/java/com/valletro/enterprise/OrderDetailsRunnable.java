package com.valletro.enterprise;

import com.valletro.response.OrderDetailsResponse;

/**
 * Only responses without an error reach showOrderDetails; OrderDetailsResultCallback has already
 * reported the error ones.
 */
final class OrderDetailsRunnable implements Runnable {

    final OrderDetailsResultCallback callback;

    final Object response;

    OrderDetailsRunnable(OrderDetailsResultCallback callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        OrderDetailsResponse r = (OrderDetailsResponse) response;
        if (!r.isError()) {
            callback.activity.showOrderDetails(r);
        }
    }

}
