// Stand-in for the push-registration library's GCMRegistrar (Google Cloud Messaging client).
// Only the members the app calls. Registration happens locally: a generated id is kept in
// SharedPreferences "gcm"; nothing is sent anywhere.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push registration stand-in: a(Context) registers this device by storing a generated
 * registration id, getRegistrationId(Context) reads it back.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "gcm";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private GCMRegistrar() {
	}

	/** Registers this device for push: stores a new registration id unless one is stored. */
	public static void a(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		if (preferences.getString(KEY_REGISTRATION_ID, "").length() == 0) {
			preferences.edit().putString(KEY_REGISTRATION_ID, "reg-" + UUID.randomUUID().toString()).commit();
		}
	}

	/** The stored registration id, or "" when this device is not registered. */
	public static String getRegistrationId(Context context) {
		// Unlike the library's GCMRegistrar, which returns "" once the app version has changed
		// since registration, this stub returns whatever id is stored.
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
	}
}
