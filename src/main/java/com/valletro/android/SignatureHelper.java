/*
 * Computes an HMAC-SHA256 signature and returns it as hex, with a private constructor so only the
 * static method is used.
 */
package com.valletro.android;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a broker challenge: HMAC-SHA256 keyed with the key over data followed by token, as lower
 * case hex.
 */
public final class SignatureHelper {

	private SignatureHelper() {
	}

	public static String sign(String key, String data, String token) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			// String.valueOf turns a null key into the text "null", and the concatenation on the
			// next line does the same for null data or token.
			mac.init(new SecretKeySpec(String.valueOf(key).getBytes("UTF-8"), "HmacSHA256"));
			byte[] digest = mac.doFinal((data + token).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xff makes the byte unsigned, so -1 prints as "ff", and %02x pads
				// 10 to "0a"; a 32-byte digest gives 64 characters.
				hex.append(String.format("%02x", Integer.valueOf(digest[i] & 0xff)));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			// Both checked failures are rethrown unchecked, so callers never handle them.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
