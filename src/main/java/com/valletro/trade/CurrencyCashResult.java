package com.valletro.trade;

import com.valletro.data.CurrencyCashResponse;
import com.valletro.reply.CurrencyCashReply;

/**
 * The cash of the account by currency (code 508).
 */
public interface CurrencyCashResult extends CurrencyCashResponse, CurrencyCashReply {
}
