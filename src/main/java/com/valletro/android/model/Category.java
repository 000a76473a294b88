/*
 * Holds an id and display name read in that order from one ';'-separated token. IndustryItem
 * reuses this parsing.
 */
package com.valletro.android.model;

import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

/**
 * A constituents category (index, industry or ETF group); shown in spinners by its name.
 * Token: id;name
 */
public class Category {
	private String id;
	private String name;

	public Category(String token) {
		Tokenizer t = StringSplitter.split(token, ";");
		id = t.nextToken();
		name = t.nextToken();
	}

	public String getId() { return id; }
	public String getName() { return name; }

	/**
	 * Returning only the name means any adapter that draws rows through toString shows the name
	 * and never the id.
	 */
	@Override
	public String toString() {
		return name;
	}
}
