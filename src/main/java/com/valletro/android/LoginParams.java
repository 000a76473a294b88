/*
 * Builds the login URL from the server base, URL-encoding the user and the already-encoded
 * password, with null becoming an empty value. The "+", "/" and "=" that Base64 may hold become
 * %2B, %2F and %3D.
 */
package com.valletro.android;

import com.valletro.dzh.MWinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the URL of the market-data login (request "13"):
 * base + "data/13?user=&lt;user&gt;&amp;password=&lt;encoded password&gt;".
 */
public final class LoginParams {

	private LoginParams() {
	}

	public static String build(String user, String encodedPassword) {
		try {
			return MWinner.getInstance().getServerUrl() + "data/13?user="
					+ URLEncoder.encode(user == null ? "" : user, "UTF-8") + "&password="
					+ URLEncoder.encode(encodedPassword == null ? "" : encodedPassword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
