package com.valletro.data;

/**
 * The answer to an order details request (code 505), as the trading service broadcasts it.
 */
public interface OrderDetailsResponse extends OrderStatusRecord {
}
