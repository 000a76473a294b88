/*
 * Holds one fund transaction of the fund history as a plain bean filled through setters, with no
 * parsing of its own. Every value, including dates, units, price and amount, stays the text it was
 * given. Display order and formatting are left to the screen.
 */
package com.valletro.android.model;

/**
 * One fund transaction of the fund history.
 */
public class FundHistoryItem {
	/**
	 * fundCode identifies the fund, and fundName is its display name. orderId links the row to its
	 * order.
	 */
	private String fundCode;
	private String tradeDate;
	private String settlementDate;
	private String units;
	private String price;
	private String fundName;
	private String orderId;
	private String currency;
	/**
	 * amount and currency belong together. No conversion is made between currencies.
	 */
	private String amount;
	private String status;

	public String getFundCode() { return fundCode; }
	public void setFundCode(String fundCode) { this.fundCode = fundCode; }
	public String getTradeDate() { return tradeDate; }
	public void setTradeDate(String tradeDate) { this.tradeDate = tradeDate; }
	public String getSettlementDate() { return settlementDate; }
	public void setSettlementDate(String settlementDate) { this.settlementDate = settlementDate; }
	public String getUnits() { return units; }
	public void setUnits(String units) { this.units = units; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getFundName() { return fundName; }
	public void setFundName(String fundName) { this.fundName = fundName; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getCurrency() { return currency; }
	public void setCurrency(String currency) { this.currency = currency; }
	public String getAmount() { return amount; }
	public void setAmount(String amount) { this.amount = amount; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
}
