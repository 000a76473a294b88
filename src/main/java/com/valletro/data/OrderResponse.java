package com.valletro.data;

/**
 * The answer to a placed order (code 501).
 */
public interface OrderResponse extends Result {
}
