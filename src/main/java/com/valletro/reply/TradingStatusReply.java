package com.valletro.reply;

import com.valletro.data.Result;

/**
 * A plain status answer of a trading request.
 */
public interface TradingStatusReply extends Result {
}
