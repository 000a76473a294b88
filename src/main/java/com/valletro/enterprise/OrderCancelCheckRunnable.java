/*
 * Carries the callback, whose activity field it reads when run to open the cancel confirmation.
 */
package com.valletro.enterprise;

/**
 * Posted with runOnUiThread so the cancel confirmation dialog is shown from the UI thread.
 */
final class OrderCancelCheckRunnable implements Runnable {

    final OrderCancelCheckCallback callback;

    OrderCancelCheckRunnable(OrderCancelCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Reached through the callback because only the callback holds the activity.
        callback.activity.showCancelConfirmDialog();
    }

}
