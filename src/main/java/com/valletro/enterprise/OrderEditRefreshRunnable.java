package com.valletro.enterprise;

/**
 * Posted with runOnUiThread so showConfirmDialog runs on the UI thread.
 */
final class OrderEditRefreshRunnable implements Runnable {

    final OrderEditRefreshCallback callback;

    OrderEditRefreshRunnable(OrderEditRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.showConfirmDialog();
    }

}
