/*
 * Holds one stock of a portfolio, read in order from entryId, code and name tokens. It is
 * Serializable so it can travel inside a Portfolio.
 */
package com.valletro.android.model;

import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.io.Serializable;

/**
 * A stock entry of a Portfolio Anywhere portfolio.
 * Token: entryId;code;name
 */
public class PortfolioStock implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * entryId identifies this entry within the portfolio and is separate from the stock code, so
	 * the same code can appear under different entries.
	 */
	private String entryId;
	private String code;
	private String name;

	public PortfolioStock(String token) {
		Tokenizer t = StringSplitter.split(token, ";");
		entryId = t.nextToken();
		code = t.nextToken();
		name = t.nextToken();
	}

	public String getEntryId() { return entryId; }
	public String getCode() { return code; }
	public String getName() { return name; }
}
