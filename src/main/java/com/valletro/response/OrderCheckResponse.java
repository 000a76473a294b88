package com.valletro.response;

import com.valletro.data.Result;

/**
 * A status answer checked only for its error (code 503 on the order status screen).
 */
public interface OrderCheckResponse extends Result {
}
