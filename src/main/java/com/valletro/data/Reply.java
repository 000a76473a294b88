package com.valletro.data;

/**
 * A result that carries no data of its own beyond the error and the rows.
 */
public interface Reply extends Result {
}
