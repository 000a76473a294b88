package com.valletro.data;

/**
 * The cash of the account by currency (code 508).
 */
public interface CurrencyCashResponse extends Result {
}
