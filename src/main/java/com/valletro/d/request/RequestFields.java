package com.valletro.d.request;

/**
 * The field values a codec packs into a request message.
 */
public interface RequestFields {
}
