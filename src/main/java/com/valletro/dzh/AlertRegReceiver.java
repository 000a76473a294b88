/*
 * Copies the broadcast's "message" string extra into the start screen's pendingMessage field. A
 * broadcast without that extra leaves any earlier message in place.
 */
package com.valletro.dzh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alert registration broadcast (ALERT_REG) while the start screen runs and keeps
 * its "message" for the start screen.
 */
public class AlertRegReceiver extends BroadcastReceiver {

	private final StartActivity activity;

	public AlertRegReceiver(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		if (message != null) {
			activity.pendingMessage = message;
		}
	}
}
