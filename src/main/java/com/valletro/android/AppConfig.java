/*
 * Holds one mutable list of URLs to fetch again after a login dialog closes; the list starts
 * empty.
 */
package com.valletro.android;

/**
 * Fixed configuration of the app: the URLs reloaded after a login dialog closes.
 */
public final class AppConfig {

	/** URLs RefreshTask fetches again once a login dialog is dismissed; none by default. */
	public static String[] refreshItems = {};

	private AppConfig() {
	}
}
