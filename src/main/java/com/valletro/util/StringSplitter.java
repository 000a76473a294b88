/*
 * Delegates to Tokenizer, so its empty-field and trailing-field rules apply to every split.
 */
package com.valletro.util;

/**
 * Splits a text on a delimiter string (not a regular expression).
 */
public final class StringSplitter {
	private StringSplitter() {
	}

	public static Tokenizer split(String text, String delim) {
		return new Tokenizer(text, delim);
	}
}
