/*
 * Combines both order details response types with the edit screen's order details, and exposes the
 * order's executions through getTradeDetails.
 */
package com.valletro.trade;

import com.valletro.data.OrderDetailsResponse;
import com.valletro.reply.OrderDetails;

/**
 * One order with its executions (code 505).
 */
public interface OrderDetailResult extends OrderDetailsResponse,
		com.valletro.response.OrderDetailsResponse, OrderDetails {
	TradeDetailResult getTradeDetails();
}
