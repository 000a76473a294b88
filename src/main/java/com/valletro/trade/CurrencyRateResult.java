package com.valletro.trade;

/**
 * The currency rates (code 511).
 */
public interface CurrencyRateResult extends Result {
}
