package com.valletro.enterprise;

/**
 * Posted with runOnUiThread so the cancel confirmation dialog is shown from the UI thread.
 */
final class OrderStatusRefreshRunnable implements Runnable {

    final OrderStatusRefreshCallback callback;

    OrderStatusRefreshRunnable(OrderStatusRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.showCancelConfirmDialog();
    }

}
