/*
 * Gives every trading screen a shared trade client, helpers that build and send request packets
 * carrying the account fields, the deposit and withdrawal check, and alerts that can be raised
 * from any thread. Account values are read from the application's trading account at call time, so
 * a packet always carries the current login. An error receiver is live only between onResume and
 * onPause. Any alert also closes the progress dialog that a request opened.
 */
package com.valletro.enterprise;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.EditText;

import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConstants;
import com.valletro.android.MenuTargets;
import com.valletro.android.ResponseCallback;
import com.valletro.android.data.AccountInfo;
import com.valletro.data.LoginQueryResponse;
import com.valletro.data.RequestPacket;
import com.valletro.dzh.BaseActivity;
import com.valletro.dzh.MWinner;
import com.valletro.reply.PositionReply;
import com.valletro.trade.TradeClient;
import com.valletro.trinity.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the trading screens: sends requests through the trade client with the account fields
 * every request carries, keeps the order list's sort and filter choice, the traded exchange and its
 * price ticks, and shows the messages and errors the request callbacks report.
 */
public class EnterpriseBaseActivity extends BaseActivity {

	/** The last login query answer the trading service received. */
	static LoginQueryResponse loginQuery;

	/**
	 * Shared by every screen. getRequestManager creates it and records in clientApplication which
	 * application instance it was made for.
	 */
	private static TradeClient requestManager;
	private static MWinner clientApplication;
	private static final PriceTicks PRICE_TICKS = new PriceTicks();

	/** The screen's own confirmation or menu dialog. */
	protected Dialog confirmDialog;
	/** The settings holding the order list's sort and filter choice (the same object as appConfig). */
	protected AccountInfo tabState;
	/** The exchange traded and the symbols quoted with a fixed tick. */
	protected final TradingSession session = new TradingSession();

	/** The exchange the orders go to and the symbols whose price steps by a fixed 0.05. */
	static final class TradingSession {
		private final Set<String> fixedTickSymbols = new HashSet<String>();

		/** Index into AppConstants.exchangeCodes; 0 is HKEX. */
		int getExchangeIndex() {
			// Fixed at 0; nothing in the session changes it.
			return 0;
		}

		Set<String> getFixedTickSymbols() {
			return fixedTickSymbols;
		}
	}

	/**
	 * The Hong Kong spread table: the tick of the band a price lies in. getUpTick gives the step
	 * that ends at the price (to walk down from it), getDownTick the step that starts at the price
	 * (to walk up from it).
	 */
	static final class PriceTicks {
		private static final float[] LEVELS = { 0.25F, 0.5F, 10F, 20F, 100F, 200F, 500F, 1000F, 2000F,
				5000F };
		private static final float[] TICKS = { 0.001F, 0.005F, 0.01F, 0.02F, 0.05F, 0.1F, 0.2F, 0.5F, 1F,
				2F, 5F };

		/**
		 * Boundary prices belong to the lower band: getUpTick(0.5) matches 0.5 <= 0.5 and returns
		 * 0.005.
		 */
		float getUpTick(float price) {
			for (int i = 0; i < LEVELS.length; i++) {
				if (price <= LEVELS[i]) {
					return TICKS[i];
				}
			}
			// Prices above the last level, 5000, fall through to the final tick, 5. TICKS has one
			// more entry than LEVELS for this case.
			return TICKS[TICKS.length - 1];
		}

		float getDownTick(float price) {
			for (int i = 0; i < LEVELS.length; i++) {
				// The strict comparison moves boundary prices up a band: getDownTick(0.5) skips
				// 0.25 and 0.5, stops at 10 and returns 0.01.
				if (price < LEVELS[i]) {
					return TICKS[i];
				}
			}
			return TICKS[TICKS.length - 1];
		}
	}

	/** Shows the errors the trading service broadcasts while the screen is in front. */
	private final BroadcastReceiver errorReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showAlert(intent.getStringExtra("error_message"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the same object, not a copy, so sort and filter choices made through tabState
		// are seen through appConfig.
		tabState = appConfig;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so errors show only while the screen is in
		// front. The two calls must stay paired, because unregistering a receiver that is not
		// registered throws.
		registerActions(errorReceiver, new String[] { "TOPTRADER_ERROR" });
	}

	@Override
	protected void onPause() {
		unregisterReceiver(errorReceiver);
		super.onPause();
	}

	/** The trade client of the running application. */
	public static synchronized TradeClient getRequestManager() {
		MWinner application = MWinner.getInstance();
		// Synchronized so two threads cannot build two clients. A new client replaces the cached
		// one when MWinner.getInstance() returns a different instance.
		if (requestManager == null || clientApplication != application) {
			requestManager = new TradeClient(application);
			clientApplication = application;
		}
		return requestManager;
	}

	static PriceTicks getPriceTicks() {
		return PRICE_TICKS;
	}

	/** Sends the packet made by getRequestManager().createRequest with the message code. */
	protected void sendRequest(short code, RequestPacket packet) {
		getRequestManager().send(code, packet);
	}

	/** A packet for the callback with the login id, account id, trading session and channel. */
	protected RequestPacket createAccountRequest(ResponseCallback callback) {
		RequestPacket packet = getRequestManager().createRequest(callback);
		packet.put(0, getLoginId());
		packet.put(1, getClientId());
		packet.put(54, getToken());
		packet.put(20, "MB");
		return packet;
	}

	/**
	 * Sends a deposit (600) or withdrawal (601) of the typed amount in HKD; an empty or zero
	 * amount is refused with a message.
	 */
	protected void sendTransfer(short code, EditText amountInput, ResponseCallback callback) {
		String amount = amountInput.getText().toString().trim();
		// The "." test runs before parseDouble, which would throw on a lone dot; "0.00" parses to
		// 0 and is refused.
		if (amount.length() == 0 || amount.equals(".") || Double.parseDouble(amount) == 0) {
			showAlert(getString(R.string.enterprise_please_input_amount));
			return;
		}
		// Shown before sending; showAlert dismisses it when the answer or failure is reported.
		progressDialog.show();
		RequestPacket packet = createAccountRequest(callback);
		packet.put(601, "HKD");
		// The amount goes as the trimmed text, not the parsed number, so "050.5" is sent as typed.
		packet.put(602, amount);
		sendRequest(code, packet);
	}

	/** The broker login id (request field 0). */
	protected String getLoginId() {
		return ((MWinner) getApplication()).getTradingAccount().getLoginId();
	}

	/** The trading account id (request fields 1 and 155). */
	protected String getClientId() {
		return ((MWinner) getApplication()).getTradingAccount().getAccountId();
	}

	/** The trading session id (request field 54). */
	protected String getToken() {
		return ((MWinner) getApplication()).getTradingAccount().getTradingSessionId();
	}

	/** The language code of the settings (request field 25). */
	protected String getLanguage() {
		return AppConstants.LANGUAGE_CODES[appConfig.getLanguage()];
	}

	/** The account number of the session (request field 25). */
	protected String getAccountNo() {
		return ((MWinner) getApplication()).getSessionInfo().getAccountNo();
	}

	/** The listener told when a screen's result dialog closes; none here. */
	protected DialogInterface.OnDismissListener getDismissListener() {
		return null;
	}

	protected void showAlert(String message) {
		showAlert(null, message);
	}

	/** Closes the progress dialog and shows the message; callable from any thread. */
	protected void showAlert(final String title, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// A finishing activity cannot host a new dialog, so the alert is dropped rather
				// than shown on a closing window.
				if (!isFinishing()) {
					alertDialog = ActivityHelper.createMessageDialog(EnterpriseBaseActivity.this, title, message,
							getString(R.string.ok));
					alertDialog.show();
				}
			}
		});
	}

	/** Reports a request that could not be sent or read as a network error. */
	protected void onRequestFailed(Exception e) {
		// The exception is never read, so callers may pass null.
		showAlert(getString(R.string.network_error_title), getString(R.string.network_error));
	}

	/** Refills rows with one "code  name  quantity" text per position of the reply. */
	static void fillPositions(List rows, PositionReply position) {
		// Cleared first, so a reply with no records leaves the list empty.
		rows.clear();
		for (int i = 0; i < position.getRecordCount(); i++) {
			// The reply's getters read the record at the cursor, so setCursor must come before
			// them.
			position.setCursor(i);
			rows.add(position.getProductCode() + "  " + position.getProductName() + "  "
					+ MenuTargets.quantityFormat.format(position.getQty()));
		}
	}

	/** Registers the receiver for the actions (names without the "com.valletro.trinity.action." prefix). */
	protected void registerActions(BroadcastReceiver receiver, String[] actions) {
		IntentFilter filter = new IntentFilter();
		for (int i = 0; i < actions.length; i++) {
			// The prefix is added here, so callers pass short names such as "TOPTRADER_ERROR".
			filter.addAction("com.valletro.trinity.action." + actions[i]);
		}
		registerReceiver(receiver, filter);
	}
}
