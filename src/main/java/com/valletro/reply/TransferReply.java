package com.valletro.reply;

import com.valletro.data.Result;

/**
 * The answer to a deposit or withdrawal (codes 600, 601).
 */
public interface TransferReply extends Result {
}
