/*
 * Orders Order objects for sorting, by side first and then newest first.
 */
package com.valletro.enterprise;

import com.valletro.android.model.Order;

import java.util.Comparator;

/**
 * Buy orders sort before sell orders. Within the same side, later timestamps come first; equal
 * timestamps give 0.
 */
public final class BuySellComparator implements Comparator {

    @Override
    public final int compare(Object arg0, Object arg1) {
        // Both arguments are cast to Order, so any other element type throws ClassCastException.
        Order order0 = (Order) arg0;
        Order order1 = (Order) arg1;
        boolean less;
        if (order0.isBuy() && !order1.isBuy()) {
            less = true;
        } else if (!order0.isBuy() && order1.isBuy()) {
            less = false;
        } else {
            // Same side: for timestamps 100 and 200 this returns 1, so the order stamped 200 sorts
            // ahead.
            return order0.getTimestamp() < order1.getTimestamp() ? 1 : order0.getTimestamp() > order1.getTimestamp() ? -1 : 0;
        }
        return less ? -1 : 1;
    }

}
