package com.valletro.response;

import com.valletro.data.TransactionList;

/**
 * The executions of one order (code 517, or nested in the order details).
 */
public interface TransactionResponse extends TransactionList {
}
