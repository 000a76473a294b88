/*
 * Adds eight string getters for account attributes, such as branch, currency, region and status,
 * to the login response type.
 */
package com.valletro.trade;

import com.valletro.data.LoginResponse;

/**
 * The account of a login (codes 500, 524, 525, 526).
 */
public interface AccountInfoResult extends LoginResponse {
	String getTradeTypeSupport();

	String getBranchCode();

	String getCurrency();

	String getAccountType();

	String getLoginMode();

	String getRegion();

	String getChannel();

	String getStatus();
}
