/*
 * Holds one warrant sponsor row. Code, name, turnover and change are read in order from a
 * ';'-separated token. lastUpdate and method are not part of the row and stay null until the
 * screen sets them.
 */
package com.valletro.android.model;

import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

/**
 * One warrant sponsor's performance (request "49"); update time and method are set by the screen.
 * Token: code;name;turnover;change
 */
public class SponsorPerformance {
	private String code;
	private String name;
	private String turnover;
	private String change;
	/**
	 * These two are header values stored on each row, so the screen must set them on every row it
	 * shows.
	 */
	private String lastUpdate;
	private String method;

	public SponsorPerformance(String row) {
		// All four values stay text, so turnover and change are not parsed or summed here.
		Tokenizer t = StringSplitter.split(row, ";");
		code = t.nextToken();
		name = t.nextToken();
		turnover = t.nextToken();
		change = t.nextToken();
	}

	public String getCode() { return code; }
	public String getName() { return name; }
	public String getTurnover() { return turnover; }
	public String getChange() { return change; }
	public String getLastUpdate() { return lastUpdate; }
	public void setLastUpdate(String lastUpdate) { this.lastUpdate = lastUpdate; }
	public String getMethod() { return method; }
	public void setMethod(String method) { this.method = method; }
}
