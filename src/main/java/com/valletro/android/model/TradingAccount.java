/*
 * Holds the broker login and session values of the current user as plain mutable strings, each
 * with a getter and, except for the PIN positions, a setter. The login code fills it and the
 * signed requests read it back. No field is derived from another, so callers must keep the values
 * consistent with each other.
 */
package com.valletro.android.model;

/**
 * The broker account of the current user, as the login and the signed requests use it.
 */
public class TradingAccount {
	/**
	 * Every field starts null on a new instance, so a getter called before its setter returns
	 * null.
	 */
	private String accountId;
	private String loginId;
	private String password;
	private String pinPositions;
	private String securityToken;
	private String clientCode;
	private String secondPassword;
	private String tradingSessionId;

	public String getAccountId() { return accountId; }
	public void setAccountId(String accountId) { this.accountId = accountId; }
	public String getLoginId() { return loginId; }
	public void setLoginId(String loginId) { this.loginId = loginId; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getPinPositions() { return pinPositions; }
	public String getSecurityToken() { return securityToken; }
	public void setSecurityToken(String securityToken) { this.securityToken = securityToken; }
	public String getClientCode() { return clientCode; }
	public void setClientCode(String clientCode) { this.clientCode = clientCode; }
	public String getSecondPassword() { return secondPassword; }
	public void setSecondPassword(String secondPassword) { this.secondPassword = secondPassword; }
	public String getTradingSessionId() { return tradingSessionId; }
	public void setTradingSessionId(String tradingSessionId) { this.tradingSessionId = tradingSessionId; }
}
