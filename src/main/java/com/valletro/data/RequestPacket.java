/*
 * Collects the fields of a request keyed by numeric field id; the values may be of any type.
 */
package com.valletro.data;

/**
 * The fields of one trade request, by field id; com.valletro.trade.RequestPacket implements it.
 */
public interface RequestPacket {
	void put(int fieldId, Object value);
}
