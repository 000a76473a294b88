/*
 * Abstract callback with two outcomes; a subclass must implement both, and each request reports
 * through one of them.
 */
package com.valletro.android;

/**
 * Receives the result of a request sent from a screen: onResponse for every answer (check its
 * isError), onError when the request could not be sent or read.
 */
public abstract class ResponseCallback {
	public abstract void onResponse(Object response);

	public abstract void onError(Exception e);
}
