/*
 * Installs a CookieManager as the process-wide cookie handler unless one is already set.
 * HttpURLConnection requests then keep the server's cookies in memory and resend them for the life
 * of the process.
 */
package com.valletro.android;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Process-wide set-up done once at launch: HTTP connections keep the server's cookies.
 */
public final class AppInitializer {

	private AppInitializer() {
	}

	public static void init() {
		if (CookieHandler.getDefault() == null) {
			CookieHandler.setDefault(new CookieManager());
		}
	}
}
