/*
 * Parses a block of "key=value" text into a map once, in the constructor, so later getValue calls
 * are plain lookups. The text is split into lines, and each line with a non-empty key gives one
 * trimmed pair.
 */
package com.valletro.android.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads "key=value" lines (as sent by the version, data-link and start-up answers). The value is
 * everything after the first '='; lines without '=' are ignored.
 */
public class KeyValueParser {
	private final Map<String, String> values = new HashMap<String, String>();

	public KeyValueParser(String text) {
		if (text == null) {
			return;
		}
		// The pattern accepts CRLF, LF or a lone CR, so an answer with any of these line endings
		// is split the same way.
		String[] lines = text.split("\r?\n|\r");
		for (int i = 0; i < lines.length; i++) {
			int index = lines[i].indexOf('=');
			// Requiring index > 0 skips lines with no '=' and also lines starting with '=', since
			// those would have an empty key.
			if (index > 0) {
				// Key and value are trimmed, so "Ad = x " stores key "Ad" with value "x". When a
				// key appears twice, the later line overwrites the earlier one.
				values.put(lines[i].substring(0, index).trim(), lines[i].substring(index + 1).trim());
			}
		}
	}

	/** The value of key, or null when no line has it. */
	public String getValue(String key) {
		return values.get(key);
	}
}
