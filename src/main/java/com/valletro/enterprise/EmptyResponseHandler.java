/*
 * Accepts every reply and error from the trading link and does nothing with them, giving a request
 * a handler that drops whatever comes back.
 */
package com.valletro.enterprise;

import com.valletro.data.ResponseHandler;

/**
 * The handler that ignores all responses received by Trading Service.
 */
final class EmptyResponseHandler extends ResponseHandler {
	
	final TradingService service;
	
	EmptyResponseHandler(TradingService service) {
		this.service = service;
	}

	@Override
	public final void onResponse(Object obj) {
	}

	@Override
	public final void onError(Object obj) {
	}
}
