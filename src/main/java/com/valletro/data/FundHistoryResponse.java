/*
 * Row accessors for fund transactions. Each getter reads the row chosen by setCursor and returns a
 * string, including the units, price and amount.
 */
package com.valletro.data;

/**
 * The fund history (code 602), one row per transaction, read at the cursor.
 */
public interface FundHistoryResponse extends Result {
	String getProductCode();

	String getProductName();

	String getTradeDate();

	String getSettlementDate();

	String getUnits();

	String getPrice();

	String getOrderId();

	String getCurrency();

	String getAmount();

	String getStatus();
}
