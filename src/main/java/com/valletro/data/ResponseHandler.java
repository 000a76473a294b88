/*
 * Subclasses must implement both callbacks. Both payloads are typed Object, so handlers cast them
 * to the result type they expect.
 */
package com.valletro.data;

/**
 * Receives the results of the trading service's requests: onResponse for a result, onError for a
 * result with an error (or null when the request could not be sent).
 */
public abstract class ResponseHandler {
	public abstract void onResponse(Object response);

	public abstract void onError(Object error);
}
