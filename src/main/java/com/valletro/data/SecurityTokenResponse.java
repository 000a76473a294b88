/*
 * Exposes only the ERND token string of the result.
 */
package com.valletro.data;

/**
 * An answer carrying a security token (code 516, ERND).
 */
public interface SecurityTokenResponse extends Result {
	String getErnd();
}
