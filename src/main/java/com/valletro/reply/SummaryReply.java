package com.valletro.reply;

import com.valletro.data.Result;

/**
 * The account summary (the cash summary, code 507).
 */
public interface SummaryReply extends Result {
}
