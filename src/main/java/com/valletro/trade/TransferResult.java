package com.valletro.trade;

/**
 * A fund transfer answer (code 519).
 */
public interface TransferResult extends Result {
}
