/*
 * Holds one order for the order-status list, filled only through setters. Several differently
 * named accessors write the same field, so a value set under one name is read back under its pair
 * name.
 */
package com.valletro.android.model;

import java.io.Serializable;

/**
 * One order of the order-status list. Paired names share one field: symbol/stockCode,
 * name/stockName, orderNo/orderId, status/statusCode, tradeType/orderType, exchangeCode/market.
 */
public class Order implements Serializable {
	private static final long serialVersionUID = 1L;

	private String symbol;
	private String name;
	private String orderNo;
	private String status;
	private String tradeType;
	private String exchangeCode;
	/**
	 * price is a float and quantity an int, unlike most models here, which keep their values as
	 * text.
	 */
	private float price;
	private int quantity;
	/**
	 * filledQuantity is kept apart from quantity, so a partly filled order shows both.
	 */
	private int filledQuantity;
	private boolean buy;
	/**
	 * statusColor and statusText are presentation values kept alongside the raw status code.
	 */
	private int statusColor;
	private String statusText;
	private String date;
	private String time;
	private String dateTime;
	/**
	 * timestamp is a separate numeric value from the date and time texts. Nothing here derives one
	 * from the other.
	 */
	private long timestamp;

	public String getSymbol() { return symbol; }
	/**
	 * getSymbol and getStockCode return the same field, which only setStockCode writes.
	 */
	public String getStockCode() { return symbol; }
	public void setStockCode(String stockCode) { this.symbol = stockCode; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getStockName() { return name; }
	public void setStockName(String stockName) { this.name = stockName; }

	public String getOrderNo() { return orderNo; }
	public String getOrderId() { return orderNo; }
	public void setOrderId(String orderId) { this.orderNo = orderId; }

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getStatusCode() { return status; }
	public void setStatusCode(String statusCode) { this.status = statusCode; }

	public String getTradeType() { return tradeType; }
	/**
	 * tradeType has no setter of its own; setOrderType is the only way to set it.
	 */
	public void setOrderType(String orderType) { this.tradeType = orderType; }

	public String getExchangeCode() { return exchangeCode; }
	/**
	 * exchangeCode is filled through setMarket, so a market value is what getExchangeCode returns.
	 */
	public void setMarket(String market) { this.exchangeCode = market; }

	public float getPrice() { return price; }
	public void setPrice(float price) { this.price = price; }
	public int getQuantity() { return quantity; }
	public void setQuantity(int quantity) { this.quantity = quantity; }
	public int getFilledQuantity() { return filledQuantity; }
	public void setFilledQuantity(int filledQuantity) { this.filledQuantity = filledQuantity; }
	public boolean isBuy() { return buy; }
	public void setBuy(boolean buy) { this.buy = buy; }

	public int getStatusColor() { return statusColor; }
	public void setStatusColor(int statusColor) { this.statusColor = statusColor; }
	public String getStatusText() { return statusText; }
	public void setStatusText(String statusText) { this.statusText = statusText; }

	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public void setDateTime(String dateTime) { this.dateTime = dateTime; }
	public long getTimestamp() { return timestamp; }
	public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
