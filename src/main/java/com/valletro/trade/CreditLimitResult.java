package com.valletro.trade;

/**
 * The trading credit limit (code 518).
 */
public interface CreditLimitResult extends Result {
}
