/*
 * Holds a title and URL for a web menu entry. They come either from a token split at its first ';'
 * or from setters when the entry is built from the XML config.
 */
package com.valletro.android.model;

/**
 * A web entry of the enterprise menu (request "17" or R.xml.enterprise_config).
 * Token: title;url  (the url is the rest of the token after the first ';')
 */
public class EnterpriseMenu {
	private String title;
	private String url;

	public EnterpriseMenu() {
	}

	public EnterpriseMenu(String token) {
		// Only the first ';' splits the token, so "Help;page;x" gives title "Help" and url
		// "page;x". A token with no ';' becomes the title with an empty url. A null token throws
		// NullPointerException at indexOf.
		int index = token.indexOf(';');
		title = index == -1 ? token : token.substring(0, index);
		url = index == -1 ? "" : token.substring(index + 1);
	}

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
