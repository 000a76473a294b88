/*
 * Holds one quote row of an index or stock, read in a fixed order from one ';'-separated token. It
 * has no setters, so a row cannot change after it is built, and all values stay text.
 */
package com.valletro.android.model;

import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

/**
 * A quote of an index or stock (requests "2", "8", "15", "21", "34", "0"). Quote type "D" means
 * delayed.
 * Token: symbol;name;last;change;changePercent;high;low;region;quoteType;updateTime
 */
public class IndexItem {
	private String symbol;
	private String name;
	private String last;
	private String change;
	private String changePercent;
	private String high;
	private String low;
	private String region;
	private String quoteType;
	private String updateTime;

	public IndexItem(String token) {
		// The ten fields are read in the order of the token, and this order is shared by all the
		// listed requests. Any response that omits a field shifts every field after it.
		Tokenizer t = StringSplitter.split(token, ";");
		symbol = t.nextToken();
		name = t.nextToken();
		last = t.nextToken();
		change = t.nextToken();
		changePercent = t.nextToken();
		high = t.nextToken();
		low = t.nextToken();
		region = t.nextToken();
		// quoteType is kept as raw text. Callers compare it against "D" to decide whether to mark
		// the quote as delayed.
		quoteType = t.nextToken();
		updateTime = t.nextToken();
	}

	public String getSymbol() { return symbol; }
	public String getName() { return name; }
	public String getLast() { return last; }
	public String getChange() { return change; }
	public String getChangePercent() { return changePercent; }
	public String getHigh() { return high; }
	public String getLow() { return low; }
	public String getRegion() { return region; }
	public String getQuoteType() { return quoteType; }
	public String getUpdateTime() { return updateTime; }
}
