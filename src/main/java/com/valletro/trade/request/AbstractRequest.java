/*
 * Describes one request kind and turns a RequestPacket into the string that TradeClient posts.
 * TradeClient stores the packet under a request id with setPacket, sets the encryptionKey
 * parameter, then calls buildRequest with the same id, all under this instance's lock, because one
 * instance serves every send of its code. buildRequest encodes the fields, passes them through
 * transform and Base64-encodes the bytes.
 */
package com.valletro.trade.request;

import com.valletro.trade.RequestPacket;
import com.valletro.trade.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One trade request type: its endpoint, HTTP method, field names and result class. buildRequest
 * turns a packet into the request body: the fields as URL-encoded name=value pairs joined by '&'
 * (a field without a name is sent as "f" + id, null values are left out), encrypted with the
 * transformer under the "encryptionKey" parameter, then Base64 encoded.
 */
public abstract class AbstractRequest {

	private final String endpoint;
	private final String method;
	// The answer's shape as registered (single row, rows, rows with a nested table).
	private final int resultShape;
	private final Map<String, Object> parameters = new HashMap<String, Object>();
	/**
	 * Packets waiting for buildRequest, keyed by request id; each one is removed when it is built.
	 */
	private final Map<String, RequestPacket> packets = new HashMap<String, RequestPacket>();
	/**
	 * Stays null unless setTransformer is called; while null, bodies are only Base64 encoded, not
	 * encrypted.
	 */
	private String transformer;

	protected AbstractRequest(String endpoint, String method, int resultShape) {
		this.endpoint = endpoint;
		this.method = method;
		this.resultShape = resultShape;
	}

	public abstract Result createResponse(short code);

	public abstract String getFieldName(int fieldId);

	public String getEndpoint() {
		return endpoint;
	}

	public String getMethod() {
		return method;
	}

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	/** Names the cipher: "BlowFishECB" is Blowfish/ECB/PKCS5Padding; null sends plain text. */
	public void setTransformer(String name) {
		transformer = name;
	}

	public String getTransformer() {
		return transformer;
	}

	/** Keeps the packet that buildRequest(id) builds. */
	public void setPacket(String id, RequestPacket packet) {
		packets.put(id, packet);
	}

	/** Builds the body of the packet kept under the id (and forgets the packet). */
	public String buildRequest(String id) {
		// An id with no stored packet builds an empty text, which is still transformed and
		// encoded.
		RequestPacket packet = packets.remove(id);
		try {
			StringBuilder text = new StringBuilder();
			if (packet != null) {
				for (Map.Entry<Integer, Object> field : packet.getFields().entrySet()) {
					if (field.getValue() == null) {
						continue;
					}
					String name = getFieldName(field.getKey().intValue());
					if (name == null) {
						// Example: an unnamed field 12 holding "a b" is written as f12=a+b,
						// because URLEncoder turns the space into '+'.
						name = "f" + field.getKey();
					}
					// Example: fields 1="ABC", 2=null and 3=100, with only field 1 named code,
					// give code=ABC&f3=100.
					if (text.length() > 0) {
						text.append('&');
					}
					text.append(URLEncoder.encode(name, "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
				}
			}
			byte[] body = transform(transformer, (String) getParameter("encryptionKey"), Cipher.ENCRYPT_MODE,
					text.toString().getBytes("UTF-8"));
			return Base64.getEncoder().encodeToString(body);
		} catch (GeneralSecurityException e) {
			// Checked errors become IllegalStateException, which TradeClient's send thread catches
			// and delivers as a failure.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Encrypts or decrypts (mode of Cipher) with the named transformer; null returns the data. */
	public static byte[] transform(String transformer, String key, int mode, byte[] data)
			throws GeneralSecurityException, UnsupportedEncodingException {
		if (transformer == null) {
			return data;
		}
		// Any other name is passed to Cipher.getInstance unchanged, and its part before the first
		// '/' names the key algorithm; for example, "AES/ECB/PKCS5Padding" uses an AES key.
		String name = "BlowFishECB".equals(transformer) ? "Blowfish/ECB/PKCS5Padding" : transformer;
		Cipher cipher = Cipher.getInstance(name);
		// The key is the UTF-8 bytes of the string itself; when a transformer is set, a null key
		// throws NullPointerException.
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), name.split("/")[0]));
		return cipher.doFinal(data);
	}
}
