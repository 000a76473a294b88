package com.valletro.data;

/**
 * The answer to a login query; the session check result (code 515) serves as one.
 */
public interface LoginQueryResponse extends Result {
}
