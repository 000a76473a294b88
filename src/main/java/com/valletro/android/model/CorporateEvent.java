/*
 * Holds one corporate event or result announcement. It can be built from a ';'-separated token, or
 * empty and then filled field by field. The update time never comes from the token; it is set by
 * the screen afterwards and read back through getLastUpdate.
 */
package com.valletro.android.model;

import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

/**
 * A corporate event or result announcement (requests "37", "38"). The update time set by the
 * screen is what getLastUpdate returns; the list header shows the event date.
 * Token: symbol;name;date(yyyy-MM-dd);period;title;value
 */
public class CorporateEvent {
	private String symbol;
	private String name;
	private String date;
	private String period;
	private String title;
	private String value;
	private String updateTime;

	/**
	 * Leaves every field null until the setters are called.
	 */
	public CorporateEvent() {
	}

	public CorporateEvent(String item) {
		// The six fields are read in token order. updateTime is not part of the token and stays
		// null here.
		Tokenizer t = StringSplitter.split(item, ";");
		symbol = t.nextToken();
		name = t.nextToken();
		date = t.nextToken();
		period = t.nextToken();
		title = t.nextToken();
		value = t.nextToken();
	}

	public String getSymbol() { return symbol; }
	public void setSymbol(String symbol) { this.symbol = symbol; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getPeriod() { return period; }
	public void setPeriod(String period) { this.period = period; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }

	/**
	 * The setter and getter use different names (setUpdateTime and getLastUpdate) but share the
	 * one field.
	 */
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
	public String getLastUpdate() { return updateTime; }

	/** Header text of the result list: the event date. */
	public String getHeader() {
		// The raw date text is returned as received, so rows group under the same header only when
		// their date strings match exactly.
		return date;
	}
}
