/*
 * Price as a float and quantity as a long for the execution at the cursor.
 */
package com.valletro.data;

/**
 * The executions of one order, one row per trade, read at the cursor.
 */
public interface TransactionList extends Result {
	float getPrice();

	long getQty();
}
