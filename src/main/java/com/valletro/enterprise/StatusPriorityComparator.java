package com.valletro.enterprise;

import com.valletro.android.model.Order;

import java.util.Comparator;

/**
 * Buy orders sort before sell orders. Within the same side, later timestamps come first. It never
 * returns 0: equal timestamps give -1 both ways.
 */
public final class StatusPriorityComparator implements Comparator {

    @Override
    public final int compare(Object arg0, Object arg1) {
        Order order0 = (Order) arg0;
        Order order1 = (Order) arg1;
        boolean less;
        if (order0.isBuy() && !order1.isBuy()) {
            less = true;
        } else if (!order0.isBuy() && order1.isBuy()) {
            less = false;
        } else {
            less = order0.getTimestamp() >= order1.getTimestamp();
        }
        return less ? -1 : 1;
    }

}
