/*
 * Getters for one position row: three text fields for the product and two long quantities, total
 * and available.
 */
package com.valletro.reply;

import com.valletro.data.Result;

/**
 * The positions of the account (code 509), one row per product, read at the cursor.
 */
public interface PositionReply extends Result {
	String getProductCode();

	String getProductName();

	String getProductDesc();

	long getQty();

	long getAvailableQty();
}
