package com.valletro.enterprise;

import com.valletro.android.model.Order;

import java.util.Comparator;

/**
 * Orders are sorted by timestamp, newest first. Equal timestamps give 0.
 */
public final class OrderTimeComparator implements Comparator {

    @Override
    public final int compare(Object arg0, Object arg1) {
        Order order0 = (Order) arg0;
        Order order1 = (Order) arg1;
        // Compares rather than subtracts, so long timestamps cannot overflow: timestamps 1000 and
        // 2000 give 1, which puts the order with 2000 first.
        return order0.getTimestamp() < order1.getTimestamp() ? 1 : order0.getTimestamp() > order1.getTimestamp() ? -1 : 0;
    }

}
