/*
 * Runs on the UI thread to show order details that OrderEditCallback posts only when they carry no
 * error, so no error check is made here.
 */
package com.valletro.enterprise;

import com.valletro.response.OrderDetailsResponse;

final class OrderEditRunnable implements Runnable {

    final OrderEditCallback callback;

    final Object response;

    OrderEditRunnable(OrderEditCallback callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        OrderDetailsResponse r = (OrderDetailsResponse) response;
        callback.activity.showOrderDetails(r);
    }

}
