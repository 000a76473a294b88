/*
 * Carries the callback, whose activity field it reads when run.
 */
package com.valletro.enterprise;

/**
 * Posted with runOnUiThread so showConfirmDialog runs on the UI thread.
 */
final class OrderModifyCheckRunnable implements Runnable {

    final OrderModifyCheckCallback callback;

    OrderModifyCheckRunnable(OrderModifyCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Reached through the callback because only the callback holds the activity.
        callback.activity.showConfirmDialog();
    }

}
