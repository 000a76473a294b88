/*
 * Keeps the service's session current from session-check replies: the first SessionResponse is
 * stored, and a later one replaces it only when its session id differs. A Result error disconnects
 * the client, clears the session and broadcasts the shared error action with code and message.
 */
package com.valletro.enterprise;

import android.content.Intent;

import com.valletro.data.ResponseHandler;
import com.valletro.data.Result;
import com.valletro.data.SessionResponse;

/**
 * The handler to session info response.
 */
final class SessionInfoHandler extends ResponseHandler {
	
	final TradingService service;
	
	SessionInfoHandler(TradingService service) {
		this.service = service;
	}
	
	@Override
	public final void onResponse(Object obj) {
		if (obj instanceof SessionResponse) {
			// The response to session checking
			if (service.session == null) {
				service.session = (SessionResponse) obj;
			} else {
				// Sessions are compared by id, so a reply with the same id leaves the earlier
				// object in place.
				if (!((SessionResponse) obj).getSessionId().equals(service.session.getSessionId())) {
					service.session = (SessionResponse) obj;
				}
			}
		}
	}
	
	@Override
	public final void onError(Object obj) {
		if (obj instanceof Result) {
			Result r = (Result) obj;
			Intent i = new Intent();
			i.setAction("com.valletro.trinity.action.TOPTRADER_ERROR");
			service.client.disconnect();
			TradingService.clearSession();
			i.putExtra("error_code", r.getErrorCode());
			i.putExtra("error_message", r.getErrorMessage());
			service.sendBroadcast(i);
		}
	}
}
