/*
 * A single getter that returns the new order id as a string.
 */
package com.valletro.reply;

import com.valletro.data.Result;

/**
 * The answer to a placed order (code 501): the new order id.
 */
public interface OrderReply extends Result {
	String getOrderId();
}
