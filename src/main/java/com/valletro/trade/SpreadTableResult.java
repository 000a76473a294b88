/*
 * Two lookups that return the ask or bid spread for a given float price.
 */
package com.valletro.trade;

/**
 * The price spread table (code 506).
 */
public interface SpreadTableResult extends Result {
	float getAskSpread(float price);

	float getBidSpread(float price);
}
