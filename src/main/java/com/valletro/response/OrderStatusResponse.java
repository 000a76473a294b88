/*
 * Adds two string getters, trade type and market, to the shared order status type.
 */
package com.valletro.response;

/**
 * Today's orders (code 504) with their trade type and market.
 */
public interface OrderStatusResponse extends com.valletro.data.OrderStatusResponse {
	String getTradeType();

	String getMarket();
}
