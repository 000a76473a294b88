package com.valletro.reply;

import com.valletro.trade.OrderDetail;

/**
 * One order's details (code 505), as the order edit screen receives them by broadcast.
 */
public interface OrderDetails extends OrderDetail {
}
