package com.valletro.trade;

/**
 * Tag of the objects that pack trade request messages.
 */
public interface Codec {
}
