package com.valletro.trade;

import com.valletro.data.OrderUpdateResponse;
import com.valletro.reply.TradingStatusReply;
import com.valletro.reply.TransferReply;
import com.valletro.response.OrderActionResponse;
import com.valletro.response.OrderCheckResponse;

/**
 * A plain success or failure answer (codes 502, 503, 512, 513, 527, 528, 600, 601, 1000).
 */
public interface StatusResult extends OrderUpdateResponse, OrderActionResponse, OrderCheckResponse,
		TransferReply, TradingStatusReply {
}
