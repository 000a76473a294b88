/*
 * One method that maps a short message code to a new result object.
 */
package com.valletro.trade;

/**
 * Creates the result object matching a message code.
 */
public interface ResultFactory {
	Result create(short code);
}
