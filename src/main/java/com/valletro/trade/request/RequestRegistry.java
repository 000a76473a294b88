/*
 * Maps each short message code to the single AbstractRequest that serves it; registering a code
 * twice keeps the later request.
 */
package com.valletro.trade.request;

import java.util.HashMap;
import java.util.Map;

/**
 * The trade requests by message code; subclasses register them in their constructor.
 */
public class RequestRegistry {

	private final Map<Short, AbstractRequest> requests = new HashMap<Short, AbstractRequest>();

	protected void register(short code, AbstractRequest request) {
		requests.put(Short.valueOf(code), request);
	}

	/** The request registered for the code, or null. */
	public AbstractRequest lookup(short code) {
		// Returns null for an unregistered code, which TradeClient turns into an IOException.
		return requests.get(Short.valueOf(code));
	}
}
