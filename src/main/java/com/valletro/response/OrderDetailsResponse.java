package com.valletro.response;

import com.valletro.data.OrderStatusRecord;

/**
 * The answer to an order details request (code 505).
 */
public interface OrderDetailsResponse extends OrderStatusRecord {
}
