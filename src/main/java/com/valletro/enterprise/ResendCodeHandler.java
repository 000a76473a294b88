/*
 * Reports the outcome of a resend-code request. A Result reply is broadcast as the resend-code
 * response with no extras, and a Result error as the shared error action with code and message.
 * Other objects are ignored.
 */
package com.valletro.enterprise;

import android.content.Intent;

import com.valletro.data.ResponseHandler;
import com.valletro.data.Result;

/**
 * The handler to resend code response.
 */
final class ResendCodeHandler extends ResponseHandler {
	
	final TradingService service;
	
	ResendCodeHandler(TradingService service) {
		this.service = service;
	}
	
	@Override
	public final void onResponse(Object obj) {
		if (obj instanceof Result) {
			Intent intent = new Intent();
			intent.setAction("com.valletro.trinity.action.EBROKER_RESEND_CODE_RESPONSE");
			service.sendBroadcast(intent);
		}
	}
	
	@Override
	public final void onError(Object obj) {
		if (obj instanceof Result) {
			Result r = (Result) obj;
			Intent intent = new Intent();
			intent.setAction("com.valletro.trinity.action.TOPTRADER_ERROR");
			intent.putExtra("error_code", r.getErrorCode());
			intent.putExtra("error_message", r.getErrorMessage());
			service.sendBroadcast(intent);
		}
	}
}
