/*
 * One null-safe emptiness check; whitespace-only text such as " " counts as not empty.
 */
package com.valletro.util;

/**
 * String checks.
 */
public final class StringUtils {
	private StringUtils() {
	}

	/** True for null or "". */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
