/*
 * Holds one H-share row of the A/H comparison list. The constructor reads the six row fields from
 * one ';'-separated token. The four header values (mode, the two update times and the exchange
 * rate) are not in the token, so they stay null until the screen calls their setters. All values
 * are kept as the text received, unparsed.
 */
package com.valletro.android.model;

import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

/**
 * One H share with its A share (request "12"). The header values are set by the screen.
 * Token: symbol;name;last;aSymbol;aLast;premium
 */
public class AhRecord {
	private String symbol;
	private String name;
	private String last;
	private String aSymbol;
	private String aLast;
	private String premium;
	private String mode;
	private String lastUpdateH;
	private String lastUpdateA;
	private String exchangeRate;

	public AhRecord(String token) {
		// The fields are taken strictly in token order, so a server change in field order shifts
		// every value after it. aSymbol is read but has no getter.
		Tokenizer t = StringSplitter.split(token, ";");
		symbol = t.nextToken();
		name = t.nextToken();
		last = t.nextToken();
		aSymbol = t.nextToken();
		aLast = t.nextToken();
		premium = t.nextToken();
	}

	public String getSymbol() { return symbol; }
	public String getName() { return name; }
	public String getLast() { return last; }
	public String getALast() { return aLast; }
	public String getPremium() { return premium; }

	/**
	 * Header values are stored separately on each record, so the screen must set them on every
	 * record it shows.
	 */
	public String getMode() { return mode; }
	public void setMode(String mode) { this.mode = mode; }
	public String getLastUpdateH() { return lastUpdateH; }
	public void setLastUpdateH(String lastUpdateH) { this.lastUpdateH = lastUpdateH; }
	public String getLastUpdateA() { return lastUpdateA; }
	public void setLastUpdateA(String lastUpdateA) { this.lastUpdateA = lastUpdateA; }
	public String getExchangeRate() { return exchangeRate; }
	public void setExchangeRate(String exchangeRate) { this.exchangeRate = exchangeRate; }
}
