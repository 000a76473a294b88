/*
 * Getters for one order: a char buy/sell flag, float prices, long quantities, an int lot size, and
 * string ids and status.
 */
package com.valletro.trade;

/**
 * One order as the order edit screen shows it (code 505).
 */
public interface OrderDetail extends com.valletro.data.Result {
	char getBuySellIndicator();

	String getProductCode();

	String getProductName();

	float getPrice();

	long getQty();

	long getExecQty();

	float getAverageCost();

	String getTradeType();

	String getStatus();

	String getOrderId();

	int getLotSize();
}
