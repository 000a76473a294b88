/*
 * Logs any Result reply to standard error without broadcasting it. A Result error becomes the
 * shared error action with its code and message, and the connection and session are left
 * untouched.
 */
package com.valletro.enterprise;

import android.content.Intent;

import com.valletro.data.ResponseHandler;
import com.valletro.data.Result;

/**
 * The handler to TopTrader error response.
 */
final class TopTraderErrorHandler extends ResponseHandler {
	
	final TradingService service;
	
	TopTraderErrorHandler(TradingService service) {
		this.service = service;
	}
	
	@Override
	public final void onResponse(Object obj) {
		if (obj instanceof Result) {
			Result r = (Result) obj;
			r.dump(System.err);
		}
	}
	
	@Override
	public final void onError(Object obj) {
		if (obj instanceof Result) {
			Result r = (Result) obj;
			Intent i = new Intent();
			i.setAction("com.valletro.trinity.action.TOPTRADER_ERROR");
			i.putExtra("error_code", r.getErrorCode());
			i.putExtra("error_message", r.getErrorMessage());
			service.sendBroadcast(i);
		}
	}
}
