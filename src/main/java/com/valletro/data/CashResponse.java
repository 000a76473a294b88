package com.valletro.data;

/**
 * The cash summary of the account (code 507).
 */
public interface CashResponse extends Result {
}
