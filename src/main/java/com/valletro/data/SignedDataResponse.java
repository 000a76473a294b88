/*
 * Gives both parts of the challenge, ERND and ESESS, as strings.
 */
package com.valletro.data;

/**
 * A challenge to sign (code 516): the token (ERND) and the data (ESESS).
 */
public interface SignedDataResponse extends Result {
	String getErnd();

	String getEsess();
}
