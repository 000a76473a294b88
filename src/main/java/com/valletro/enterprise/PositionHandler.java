/*
 * Relays position data to listeners. A PositionResponse reply is broadcast as the position
 * response, with the object attached as the "position" extra, and any Result reply is also dumped
 * to standard error. On error, a PositionResponse with error code "130" is still broadcast as a
 * position response; every other Result error becomes the shared error action.
 */
package com.valletro.enterprise;

import android.content.Intent;

import com.valletro.data.PositionResponse;
import com.valletro.data.ResponseHandler;
import com.valletro.data.Result;

/**
 * The handler to position response.
 */
final class PositionHandler extends ResponseHandler {
	
	final TradingService service;
	
	PositionHandler(TradingService service) {
		this.service = service;
	}
	
	@Override
	public final void onResponse(Object obj) {
		if (obj instanceof Result) {
			Result r = (Result) obj;
			r.dump(System.err);
		}
		if (obj instanceof PositionResponse) {
			PositionResponse position = (PositionResponse) obj;
			
			Intent i = new Intent();
			i.setAction("com.valletro.trinity.action.EBROKER_POSITION_RESPONSE");
			// The extra carries the response object itself, so PositionResponse has to be a type
			// an Intent can hold.
			i.putExtra("position", position);
			service.sendBroadcast(i);
		}
	}
	
	@Override
	public final void onError(Object obj) {
		// Error code "130" is still delivered as a position response
		if (obj instanceof PositionResponse) {
			PositionResponse position = (PositionResponse) obj;
			if (position.getErrorCode().equals("130")) {
				Intent i = new Intent();
				i.setAction("com.valletro.trinity.action.EBROKER_POSITION_RESPONSE");
				i.putExtra("position", position);
				service.sendBroadcast(i);
				// Returning here stops the same error from also being broadcast as
				// TOPTRADER_ERROR.
				return;
			}
		}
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
