/*
 * Holds one commodity quote as text, with no token parsing of its own. It is a plain bean: the
 * screen splits each row and calls a setter for each field.
 */
package com.valletro.android.model;

/**
 * One commodity quote (request "29"), filled by the screen's setters from
 * code;price;change;changePercent;high;low;updateTime.
 */
public class Commodity {
	/**
	 * Every field, including the numeric ones, stays a String exactly as received, so formatting
	 * and sign handling are left to whoever displays it.
	 */
	private String code;
	private String price;
	private String change;
	private String changePercent;
	private String high;
	private String low;
	private String updateTime;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getChange() { return change; }
	public void setChange(String change) { this.change = change; }
	public String getChangePercent() { return changePercent; }
	public void setChangePercent(String changePercent) { this.changePercent = changePercent; }
	public String getHigh() { return high; }
	public void setHigh(String high) { this.high = high; }
	public String getLow() { return low; }
	public void setLow(String low) { this.low = low; }
	public String getUpdateTime() { return updateTime; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
}
