package com.valletro.trade;

/**
 * Tag of the objects that load from a trade endpoint.
 */
public interface Loader {
}
