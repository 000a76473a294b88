package com.valletro.trade;

import com.valletro.response.TransactionResponse;

/**
 * The executions of one order (code 517, nested in code 505).
 */
public interface TradeDetailResult extends TransactionResponse {
}
