/*
 * Extends the trade order detail with a remark, a creation time and the list of executions.
 */
package com.valletro.data;

import java.util.Calendar;

/**
 * One order with its status, reject reason, time and executions (code 505).
 */
public interface OrderStatusRecord extends com.valletro.trade.OrderDetail {
	String getRemark();

	Calendar getCreateTime();

	TransactionList getTradeDetails();
}
