/*
 * Holds a reference to the trading service and implements the Marker interface without adding any
 * members of its own.
 */
package com.valletro.enterprise;

import com.valletro.data.listener.Marker;

/**
 * The listener to no particular event in data link.
 */
final class TradingServiceListener implements Marker {
	
	final TradingService service;
	
	TradingServiceListener(TradingService service) {
		this.service = service;
	}
}
