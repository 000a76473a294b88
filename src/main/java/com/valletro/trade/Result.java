package com.valletro.trade;

/**
 * A result of a trade request, as the response factory creates it for a message code.
 */
public interface Result {
}
