/*
 * Pairs a portfolio id with the list of its stocks so both can travel together as one Serializable
 * object.
 */
package com.valletro.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A Portfolio Anywhere portfolio with its stocks (a List of PortfolioStock).
 */
public class Portfolio implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * The list is stored as given, not copied, so changes made by the caller show up here.
	 */
	private List stocks;

	public Portfolio(String id, List stocks) {
		this.id = id;
		this.stocks = stocks;
	}

	public String getId() { return id; }
	public List getStocks() { return stocks; }
}
