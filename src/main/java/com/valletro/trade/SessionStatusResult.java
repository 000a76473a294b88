package com.valletro.trade;

import com.valletro.data.SecurityTokenResponse;
import com.valletro.data.SignedDataResponse;

/**
 * A session challenge (codes 516, 523): ERND and ESESS.
 */
public interface SessionStatusResult extends SignedDataResponse, SecurityTokenResponse {
}
