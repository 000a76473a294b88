/*
 * Holds the cash figures for one currency of the trading portfolio as display-ready strings,
 * filled through setters.
 */
package com.valletro.android.model;

/**
 * Cash of one currency in the trading portfolio; balances are already formatted.
 */
public class CurrencyCashItem {
	/**
	 * The currency is kept only as a label next to its two balances; no conversion or arithmetic
	 * is done here.
	 */
	private String currency;
	private String cashBalance;
	private String availableBalance;

	public String getCurrency() { return currency; }
	public void setCurrency(String currency) { this.currency = currency; }
	public String getCashBalance() { return cashBalance; }
	public void setCashBalance(String cashBalance) { this.cashBalance = cashBalance; }
	public String getAvailableBalance() { return availableBalance; }
	public void setAvailableBalance(String availableBalance) { this.availableBalance = availableBalance; }
}
