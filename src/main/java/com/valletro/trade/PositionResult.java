package com.valletro.trade;

import com.valletro.data.PositionResponse;
import com.valletro.reply.PositionReply;

/**
 * The positions of the account (code 509).
 */
public interface PositionResult extends PositionResponse, PositionReply {
}
