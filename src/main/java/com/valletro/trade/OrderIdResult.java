package com.valletro.trade;

import com.valletro.data.OrderResponse;
import com.valletro.reply.OrderReply;

/**
 * The id of a placed order (code 501).
 */
public interface OrderIdResult extends OrderResponse, OrderReply {
}
