/*
 * Three getters for one per-currency cash row: an id and two double amounts.
 */
package com.valletro.reply;

import com.valletro.data.Result;

/**
 * The cash of the account by currency (code 508), one row per currency, read at the cursor.
 */
public interface CurrencyCashReply extends Result {
	String getCurrencyId();

	double getTotalCash();

	double getAvailableCash();
}
