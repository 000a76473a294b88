package com.valletro.data;

/**
 * The answer to a modified or cancelled order (codes 502, 503).
 */
public interface OrderUpdateResponse extends Result {
}
