/*
 * Accessors of the session check result, all strings; the login ids come together as a single
 * string.
 */
package com.valletro.data;

/**
 * The answer to the session check (code 515): session id, login ids, client code, user name and
 * ticket.
 */
public interface SessionResponse extends Result {
	String getSessionId();

	String getLoginIds();

	String getClientCode();

	String getUserName();

	String getTicket();
}
