/*
 * Compares two Order objects by their status code text, for sorting order lists.
 */
package com.valletro.enterprise;

import com.valletro.android.model.Order;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders are sorted by status code, using the default locale's Collator.
 */
public final class OrderStatusComparator implements Comparator {

    /**
     * A Collator orders text by the rules of the default locale rather than by raw character
     * values; each comparator gets its own.
     */
    private final Collator collator = Collator.getInstance();

    @Override
    public final int compare(Object arg0, Object arg1) {
        // Anything that is not an Order fails these casts with ClassCastException.
        Order order0 = (Order) arg0;
        Order order1 = (Order) arg1;
        return collator.compare(order0.getStatusCode(), order1.getStatusCode());
    }

}
