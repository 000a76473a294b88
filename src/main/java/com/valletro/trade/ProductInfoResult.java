/*
 * Adds product reference data to the fund history response: a float price tick, plus string codes,
 * names, identifiers and a remark.
 */
package com.valletro.trade;

import com.valletro.data.FundHistoryResponse;

/**
 * Product rows (code 602, the fund history).
 */
public interface ProductInfoResult extends FundHistoryResponse {
	float getPriceTick();

	String getGroupCode();

	String getSubGroup();

	String getIsin();

	String getSymbol();

	String getShortName();

	String getLongName();

	String getRemark();
}
