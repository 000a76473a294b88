/*
 * Runs each trade request on a thread of its own and hands the outcome back on the main thread.
 * send reserves an id and the current generation under the client's lock. The thread's execute
 * then looks up the AbstractRequest for the code, builds the body under that request's lock, does
 * the HTTP exchange and parses the text into a result. deliver posts the result or exception to
 * the main looper, drops it if disconnect has since moved the generation on, and dispatches by
 * callback type.
 */
package com.valletro.trade;

import android.os.Handler;
import android.os.Looper;

import com.valletro.android.ResponseCallback;
import com.valletro.d.request.trading.TradingRequests;
import com.valletro.d.response.ResponseFactory;
import com.valletro.data.ResponseHandler;
import com.valletro.dzh.MWinner;
import com.valletro.trade.request.AbstractRequest;
import com.valletro.trade.request.RequestRegistry;
import com.valletro.trinity.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends trade requests to the broker server and hands the results to their callbacks.
 * <p>
 * send() POSTs the request body (see AbstractRequest), encrypted with the string resource
 * trade_encryption_key, on a background thread to
 * MWinner.getServerUrl() + "trade/" + endpoint, the endpoint registered for the code in
 * TradingRequests. The answer is UTF-8 text: a first line "OK" or "ERR\t&lt;code&gt;\t&lt;message&gt;",
 * then one line per row with the cells separated by tabs. A cell starting with '\u001d' is a
 * nested table: its rows are separated by '\u001e' and their cells by '\u001f'. The rows go to
 * setData of the result the request creates for the code; an ERR line goes to setError.
 * <p>
 * Results are delivered on the main thread. A com.valletro.data.ResponseHandler gets
 * onResponse(result), or onError(result) when the result is an error or the request failed (the
 * result then holds the exception's message). A com.valletro.android.ResponseCallback gets
 * onResponse(result) for every answer and onError(exception) when the request failed.
 */
public class TradeClient {

	private final MWinner application;
	/**
	 * Its AbstractRequest objects live as long as the client and are shared by every send of the
	 * same code.
	 */
	private final RequestRegistry requests = new TradingRequests();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Bumped by disconnect; an answer is delivered only if its send saw the same value. Guarded by
	 * this client's lock.
	 */
	private int generation;
	/**
	 * Ids run 1, 2, 3 per client and are not reused unless the int wraps past Integer.MAX_VALUE.
	 */
	private int lastId;

	public TradeClient(MWinner application) {
		this.application = application;
	}

	/** A new packet whose result goes to the callback. */
	public RequestPacket createRequest(Object callback) {
		return new RequestPacket(callback);
	}

	/** Sends the packet (created by createRequest) with the message code. */
	public void send(final short code, com.valletro.data.RequestPacket packet) {
		final RequestPacket request = (RequestPacket) packet;
		final int sendGeneration;
		final String id;
		synchronized (this) {
			sendGeneration = generation;
			id = String.valueOf(++lastId);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				Exception failure = null;
				try {
					// Every exception, including IllegalStateException from buildRequest and
					// casting errors, becomes the failure handed to deliver.
					result = execute(code, id, request);
				} catch (Exception e) {
					failure = e;
				}
				deliver(request.getCallback(), code, result, failure, sendGeneration);
			}
		}, "trade-" + code).start();
	}

	/** Drops the answers of the requests sent so far. */
	public synchronized void disconnect() {
		// Threads already running keep going and their HTTP calls finish; only their delivery is
		// skipped.
		generation++;
	}

	private Object execute(short code, String id, RequestPacket packet) throws IOException {
		AbstractRequest request = requests.lookup(code);
		if (request == null) {
			throw new IOException("No trade request for code " + code);
		}
		String body;
		// The shared request keeps packets and parameters in plain HashMaps, so storing and
		// building run under its lock; the unique id keeps concurrent packets apart.
		synchronized (request) {
			request.setPacket(id, packet);
			request.setParameter("encryptionKey", application.getString(R.string.trade_encryption_key));
			body = request.buildRequest(id);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(application.getServerUrl() + "trade/"
				+ request.getEndpoint()).openConnection();
		String answer;
		try {
			connection.setRequestMethod(request.getMethod());
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 fails the request before the body is read, so the parser
			// never sees an error page.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + request.getEndpoint());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			answer = bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
		com.valletro.data.Result result = (com.valletro.data.Result) request.createResponse(code);
		result.setRequestId(id);
		// An empty answer splits to one empty line: it is not ERR and has no rows, so setData gets
		// an empty array.
		String[] lines = answer.split("\n");
		// Any first cell other than ERR counts as success, not only OK.
		String[] head = lines[0].trim().split("\t", -1);
		if ("ERR".equals(head[0])) {
			// Missing parts become "": ERR<tab>42<tab>Bad gives setError("42", "Bad", null), and a
			// bare ERR gives two empty strings. Lines after an ERR line are ignored.
			result.setError(head.length > 1 ? head[1] : "", head.length > 2 ? head[2] : "", null);
			return result;
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].length() > 0) {
				rows.add(parseRow(lines[i]));
			}
		}
		result.setData(rows.toArray(new Object[rows.size()][]));
		return result;
	}

	private static Object[] parseRow(String line) {
		// Limit -1 keeps trailing empty cells, so "a<tab>" yields "a" and "", and cell positions
		// stay fixed.
		String[] cells = line.split("\t", -1);
		Object[] row = new Object[cells.length];
		for (int i = 0; i < cells.length; i++) {
			if (cells[i].startsWith("\u001d")) {
				String table = cells[i].substring(1);
				String[] nested = table.length() == 0 ? new String[0] : table.split("\u001e", -1);
				Object[][] rows = new Object[nested.length][];
				for (int j = 0; j < nested.length; j++) {
					rows[j] = nested[j].split("\u001f", -1);
				}
				row[i] = rows;
			} else {
				row[i] = cells[i];
			}
		}
		return row;
	}

	private void deliver(final Object callback, final short code, final Object result, final Exception failure,
			final int sendGeneration) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (TradeClient.this) {
					if (sendGeneration != generation) {
						return;
					}
				}
				if (callback instanceof ResponseHandler) {
					ResponseHandler handler = (ResponseHandler) callback;
					if (failure != null) {
						// No parsed result exists, so ResponseFactory makes one with code "-1" and
						// the message, which is "null" when absent; if the factory returns null,
						// onError gets null.
						Result error = ResponseFactory.getInstance().create(code);
						if (error != null) {
							((com.valletro.data.Result) error).setError("-1", String.valueOf(failure.getMessage()),
									failure);
						}
						handler.onError(error);
					} else if (((com.valletro.data.Result) result).isError()) {
						handler.onError(result);
					} else {
						handler.onResponse(result);
					}
				} else if (callback instanceof ResponseCallback) {
					// This style gets the raw exception, while parsed ERR answers arrive through
					// onResponse.
					if (failure != null) {
						((ResponseCallback) callback).onError(failure);
					} else {
						((ResponseCallback) callback).onResponse(result);
					}
				}
			}
		});
	}
}
