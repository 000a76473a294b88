package com.valletro.trade;

import com.valletro.data.LoginQueryResponse;
import com.valletro.data.SessionResponse;

/**
 * The trading session (code 515).
 */
public interface SessionIdResult extends SessionResponse, LoginQueryResponse {
}
