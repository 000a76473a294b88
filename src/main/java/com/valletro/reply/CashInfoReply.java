/*
 * Getters for the account's cash figures, all as doubles, plus the currency as a string.
 */
package com.valletro.reply;

import com.valletro.data.Result;

/**
 * The cash summary of the account (code 507).
 */
public interface CashInfoReply extends Result {
	double getTotalCash();

	double getAvailableCash();

	double getUnsettledAmount();

	double getAvailablePurchasingPower();

	double getLimitValue();

	double getHoldAmount();

	double getWithdrawableAmount();

	String getCurrency();
}
