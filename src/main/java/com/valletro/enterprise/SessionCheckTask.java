/*
 * Broadcasts the session check action, then puts the service's sessionCheckTask back on the
 * service's handler to run again in ten seconds. Removing its pending callbacks first keeps only
 * one run queued.
 */
package com.valletro.enterprise;

import android.content.Intent;

/**
 * The task to check session alive.
 */
final class SessionCheckTask implements Runnable {
	
	final TradingService service;
	
	SessionCheckTask(TradingService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		Intent i = new Intent();
		i.setAction("com.valletro.trinity.action.CHECK_SESSION");
		service.sendBroadcast(i);
		
		service.handler.removeCallbacks(service.sessionCheckTask);
		service.handler.postDelayed(service.sessionCheckTask, 10000L);
	}
}
