/*
 * One boolean getter reports acceptance; the error state comes from the inherited Result.
 */
package com.valletro.response;

import com.valletro.data.Result;

/**
 * The answer to a modify or cancel request (codes 502, 503): whether the broker accepted it.
 */
public interface OrderActionResponse extends Result {
	boolean isSuccess();
}
