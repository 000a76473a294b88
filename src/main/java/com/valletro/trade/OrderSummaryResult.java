/*
 * Adds a string reference getter to the code 504 order status response.
 */
package com.valletro.trade;

import com.valletro.response.OrderStatusResponse;

/**
 * Today's orders (code 504).
 */
public interface OrderSummaryResult extends OrderStatusResponse {
	String getReference();
}
