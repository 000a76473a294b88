/*
 * Extends Codec with encoding request fields into a ByteBuffer, keyed either by an endpoint or by
 * a short message code, and with creating a response and looking up a field name by numeric id.
 */
package com.valletro.d.request;

import com.valletro.trade.Result;
import com.valletro.trade.RequestPacket;
import com.valletro.trade.Codec;

import java.nio.ByteBuffer;

/**
 * Packs request messages and creates the matching responses.
 */
public interface MessageCodec extends Codec {
    byte encode(Endpoint endpoint, ByteBuffer buf, RequestFields fields);

    byte encode(short code, ByteBuffer buf, RequestFields fields);

    int getLength(RequestPacket p);

    Result createResponse(short code);

    String getName();

    String getFieldName(int id);
}
