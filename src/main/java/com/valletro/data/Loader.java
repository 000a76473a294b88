package com.valletro.data;

/**
 * Tag of the objects that load data.
 */
public interface Loader {
}
