/*
 * Announces order outcomes. An OrderResponse or OrderUpdateResponse reply is broadcast as the
 * order response action with no extras, after any Result reply has been dumped to standard error.
 * A Result error becomes the shared error action with code and message.
 */
package com.valletro.enterprise;

import android.content.Intent;

import com.valletro.data.OrderResponse;
import com.valletro.data.OrderUpdateResponse;
import com.valletro.data.ResponseHandler;
import com.valletro.data.Result;

/**
 * The handler to TopTrader order response.
 */
final class TopTraderOrderHandler extends ResponseHandler {
	
	final TradingService service;
	
	TopTraderOrderHandler(TradingService service) {
		this.service = service;
	}
	
	@Override
	public final void onResponse(Object obj) {
		if (obj instanceof Result) {
			Result r = (Result) obj;
			r.dump(System.err);
		}
		if (obj instanceof OrderResponse) {
			Intent i = new Intent();
			i.setAction("com.valletro.trinity.action.TOPTRADER_ORDER_RESPONSE");
			service.sendBroadcast(i);
		} else if (obj instanceof OrderUpdateResponse) {
			Intent i = new Intent();
			i.setAction("com.valletro.trinity.action.TOPTRADER_ORDER_RESPONSE");
			service.sendBroadcast(i);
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
