// Stand-in for the share/sign-in helper library used by the news screen (obfuscated name
// com.b.a.b). Only the members the app calls. Sign-in services are not rebuilt: authorizing signs
// in no one, so a session is valid only with a token (and unexpired time) handed in by the app.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Share helper session: an access token and its expiry time (ms, 0 = never expires). A post goes
 * through only with a valid session and is logged, not sent.
 */
public class b {

	private static final String TAG = "ShareHelper";

	private final String appId;
	private String token;
	private long expires;

	public b(String appId) {
		this.appId = appId;
	}

	/** Sets the access token. */
	public void a(String token) {
		this.token = token;
	}

	/** Sets the expiry time of the token (ms since the epoch; 0 = no expiry). */
	public void a(long expires) {
		this.expires = expires;
	}

	/** Whether the session is valid: a token is set and it has not expired. */
	public boolean a() {
		return token != null && (expires == 0 || System.currentTimeMillis() < expires);
	}

	/** Authorize: no sign-in service exists here, so the session stays as it is and no callback comes. */
	public void a(Activity activity, d listener) {
		Log.i(TAG, "sign-in not available for app " + appId);
	}

	public String b() {
		return token;
	}

	public long c() {
		return expires;
	}

	/** The post dialog: with a valid session the post is logged; without one nothing happens. */
	public void a(Context context, String action, Bundle params, d listener) {
		if (a()) {
			Log.i(TAG, action + " " + params);
		}
	}

	/** Result of the sign-in activity: nothing to do, as no sign-in is started. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
