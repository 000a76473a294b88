/*
 * Merges the cash response and both reply types into one result, adding three double amounts:
 * margin value, market value and net trade amount.
 */
package com.valletro.trade;

import com.valletro.data.CashResponse;
import com.valletro.reply.CashInfoReply;
import com.valletro.reply.SummaryReply;

/**
 * The cash summary of the account (code 507).
 */
public interface CashInfoResult extends CashResponse, CashInfoReply, SummaryReply {
	double getMarginValue();

	double getMarketValue();

	double getNetTradeAmount();
}
