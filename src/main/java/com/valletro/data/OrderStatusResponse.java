/*
 * Per-order accessors read at the row set by setCursor: the price is a float, the quantities are
 * ints and the buy/sell side is one char.
 */
package com.valletro.data;

import java.util.Calendar;

/**
 * Today's orders (code 504), one row per order, read at the cursor.
 */
public interface OrderStatusResponse extends Result {
	String getOrderId();

	String getProductCode();

	String getProductName();

	float getPrice();

	int getQty();

	int getExecQty();

	char getBuySellIndicator();

	String getStatus();

	Calendar getTimestamp();
}
