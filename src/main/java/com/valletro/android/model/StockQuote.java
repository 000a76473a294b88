/*
 * Holds one 52-week high/low row as a fixed-size array of fields read from a token. Getters read
 * fixed positions, and any position past the array gives "". The key and page count are set by the
 * screen afterwards.
 */
package com.valletro.android.model;

import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

/**
 * A 52-week high/low entry (request "30"), read into a fixed number of fields. Symbol "-1" marks
 * an entry without a stock.
 * Token: symbol;name;last;change;changePercent;high;low;weekHigh;weekLow;updateTime
 */
public class StockQuote {
	private final String[] fields;
	/**
	 * key and pageCount come from outside the row. pageCount stays 0 until set.
	 */
	private String key;
	private int pageCount;

	public StockQuote(String row, int size) {
		// The size argument alone decides how many tokens are read, whatever the token holds.
		fields = new String[size];
		Tokenizer t = StringSplitter.split(row, ";");
		for (int i = 0; i < size; i++) {
			fields[i] = t.nextToken();
		}
	}

	private String field(int index) {
		// A position past the array size gives "", so with size 9 getUpdateTime (position 9)
		// returns "". Positions are also never checked against the number of tokens actually
		// present.
		return index < fields.length ? fields[index] : "";
	}

	public String getSymbol() { return field(0); }
	public String getName() { return field(1); }
	public String getLast() { return field(2); }
	public String getChange() { return field(3); }
	public String getChangePercent() { return field(4); }
	public String getHigh() { return field(5); }
	public String getLow() { return field(6); }
	public String getWeekHigh() { return field(7); }
	public String getWeekLow() { return field(8); }
	public String getUpdateTime() { return field(9); }

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public int getPageCount() { return pageCount; }
	public void setPageCount(int pageCount) { this.pageCount = pageCount; }
}
