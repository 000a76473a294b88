/*
 * Splits the whole text up front into a list, using indexOf on the literal delimiter, then hands
 * the fields out through a cursor that only moves forward.
 */
package com.valletro.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the fields of a delimited text. Empty fields survive ("a;;b" gives "a", "", "b"); trailing
 * empty fields are dropped, and an empty text has no fields. Reading past the last field gives "".
 */
public class Tokenizer {
	private final List<String> tokens = new ArrayList<String>();
	private int position;

	public Tokenizer(String text, String delim) {
		if (text == null || text.length() == 0) {
			return;
		}
		int start = 0;
		int index;
		while ((index = text.indexOf(delim, start)) != -1) {
			tokens.add(text.substring(start, index));
			start = index + delim.length();
		}
		tokens.add(text.substring(start));
		// Example: "a;;b;;" splits to a, "", b, "", "" and then loses the last two; ";" leaves no
		// fields at all.
		while (tokens.size() > 0 && tokens.get(tokens.size() - 1).length() == 0) {
			tokens.remove(tokens.size() - 1);
		}
	}

	public boolean hasMoreTokens() {
		return position < tokens.size();
	}

	public String nextToken() {
		if (position >= tokens.size()) {
			return "";
		}
		return tokens.get(position++);
	}

	/** The next field as an int; throws NumberFormatException when it is not a number. */
	public int nextInt() {
		// Trims first, so " 12 " gives 12; past the end, the "" that is read throws
		// NumberFormatException.
		return Integer.parseInt(nextToken().trim());
	}
}
