/*
 * Holds one request's field values, keyed by numeric field id and kept in insertion order so that
 * AbstractRequest.buildRequest writes them in that order. It also carries an opaque callback that
 * TradeClient.deliver later dispatches on by its type.
 */
package com.valletro.trade;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one trade request, by field id, and the callback that receives its result.
 * Created by TradeClient.createRequest and sent with TradeClient.send.
 */
public class RequestPacket implements com.valletro.data.RequestPacket {

	/**
	 * Typed as Object because TradeClient checks its type only at delivery; anything other than
	 * the two callback types, including null, receives no answer.
	 */
	private final Object callback;
	/**
	 * LinkedHashMap keeps first-put order: putting an id again replaces its value but keeps its
	 * place. Null values are stored here but skipped when the body is built.
	 */
	private final Map<Integer, Object> fields = new LinkedHashMap<Integer, Object>();

	public RequestPacket(Object callback) {
		this.callback = callback;
	}

	@Override
	public void put(int fieldId, Object value) {
		fields.put(Integer.valueOf(fieldId), value);
	}

	/** The com.valletro.data.ResponseHandler or com.valletro.android.ResponseCallback, or null. */
	public Object getCallback() {
		return callback;
	}

	/** The fields in the order they were put. */
	public Map<Integer, Object> getFields() {
		// The live map, not a copy, so changes made through it change the packet.
		return fields;
	}
}
