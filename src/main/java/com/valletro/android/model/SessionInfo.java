/*
 * Holds the login state for market data as mutable fields. Setters fill the user name, password
 * and ticket, and the expiry flag is set separately.
 */
package com.valletro.android.model;

/**
 * The market-data login of the current user: user name, encoded password, ticket, account number
 * and session key. Expired only after setExpired(true).
 */
public class SessionInfo {
	private String userName;
	private String password;
	private String ticket;
	private String accountNo;
	private String sessionKey;
	/**
	 * Starts false, so a new session counts as valid until setExpired(true) is called. Nothing
	 * here checks time.
	 */
	private boolean expired;

	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	/**
	 * Returns the stored value exactly as it was set, with no decoding done here.
	 */
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getTicket() { return ticket; }
	public void setTicket(String ticket) { this.ticket = ticket; }
	public String getAccountNo() { return accountNo; }
	public String getSessionKey() { return sessionKey; }
	public boolean isExpired() { return expired; }
	public void setExpired(boolean expired) { this.expired = expired; }
}
