/*
 * Ignores successful replies. For a Result error it broadcasts the shared error action with the
 * error code and message as extras, and leaves the connection and session as they are.
 */
package com.valletro.enterprise;

import android.content.Intent;

import com.valletro.data.ResponseHandler;
import com.valletro.data.Result;

/**
 * The handler that broadcasts error responses as TOPTRADER_ERROR.
 */
final class PlainErrorHandler extends ResponseHandler {
	
	final TradingService service;
	
	PlainErrorHandler(TradingService service) {
		this.service = service;
	}
	
	@Override
	public final void onResponse(Object obj) {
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
