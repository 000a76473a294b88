/*
 * A Category whose id is also exposed as an industry code.
 */
package com.valletro.android.model;

/**
 * An industry (requests "5", "6", "7"); its code is the category id.
 * Token: id;name
 */
public class IndustryItem extends Category {
	public IndustryItem(String token) {
		super(token);
	}

	/**
	 * Gives the same value as getId.
	 */
	public String getCode() {
		return getId();
	}
}
