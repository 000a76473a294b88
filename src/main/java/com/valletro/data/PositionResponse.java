package com.valletro.data;

/**
 * The positions of the account (code 509).
 */
public interface PositionResponse extends Result {
}
