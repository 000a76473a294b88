/*
 * Accessors of the login result. The market-data password comes as a char array rather than a
 * String; every other field, including the expiry date, is a string.
 */
package com.valletro.data;

/**
 * The answer to the broker login (code 500): account, market-data user and password, trading
 * session, two-factor type, PIN positions and software registration.
 */
public interface LoginResponse extends Result {
	String getAccountId();

	String getMdpUserId();

	char[] getMdfPassword();

	String getSessionId();

	String getExpiryDate();

	String getTwoFactorType();

	String getPinPositions();

	String getPinChallenge();

	String getRegistrationFlag();
}
