/*
 * Turns a password into Base64 of its UTF-8 bytes with NO_WRAP, so the result holds no line
 * breaks. "abc" gives "YWJj", and null or "" gives "".
 */
package com.valletro.android;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Encodes a password for storing and for the market-data login: Base64 of its UTF-8 bytes
 * (null gives "").
 */
public final class PasswordCodec {

	private PasswordCodec() {
	}

	public static String encode(String password) {
		if (password == null) {
			return "";
		}
		try {
			return Base64.encodeToString(password.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
