package com.valletro.trade;

/**
 * The exchanges the broker trades on (code 510).
 */
public interface ExchangeListResult extends Result {
}
