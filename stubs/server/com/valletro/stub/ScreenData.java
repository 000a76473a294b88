package com.valletro.stub;

import java.io.File;
import java.util.Map;

/**
 * Part of the stub server: the answers of the quote, watch-list and Portfolio Anywhere requests
 * (codes 40 to 45 and the screens' data links). Returns null for a code it does not answer.
 */
public final class ScreenData {

	private ScreenData() {
	}

	public static String answer(String code, Map<String, String> query, File dataDir) {
		return null;
	}
}
