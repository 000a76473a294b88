/*
 * Holds one stock picked by an advice signal. Only symbol and name come from the token; period,
 * type and level are added through setters. It is Serializable so it can be passed in a Bundle or
 * Intent extra.
 */
package com.valletro.android.model;

import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.io.Serializable;

/**
 * A stock picked by an investment-advice signal (request "36"); period, signal type and level are
 * set by the screen.
 * Token: symbol;name
 */
public class LivePick implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String symbol;
	private String name;
	private String period;
	private String type;
	private int level;

	public LivePick(String token) {
		// Only the first two tokens are read; any further fields in the token are ignored.
		Tokenizer t = StringSplitter.split(token, ";");
		symbol = t.nextToken();
		name = t.nextToken();
	}

	public String getSymbol() { return symbol; }
	public String getName() { return name; }
	public String getPeriod() { return period; }
	public void setPeriod(String period) { this.period = period; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public void setLevel(int level) { this.level = level; }
}
