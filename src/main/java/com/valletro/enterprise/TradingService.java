/*
 * Owns the TradeClient connection for the trading screens and runs their requests. onCreate builds
 * one handler object per kind of answer, registers TradingActionReceiver for every name in ACTIONS
 * under the shared prefix, starts the keep-alive thread and schedules SessionCheckTask on a
 * Handler; onDestroy undoes each of these and disconnects. newPacket stamps every request with
 * language, account, trading session and channel, and newOrderPacket adds the order fields from
 * intent extras. The static current points at the live instance, so clearSession can reach it
 * without a reference.
 */
package com.valletro.enterprise;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.valletro.android.AccountUtils;
import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConstants;
import com.valletro.android.model.TradingAccount;
import com.valletro.data.RequestPacket;
import com.valletro.data.ResponseHandler;
import com.valletro.data.SessionResponse;
import com.valletro.dzh.MWinner;
import com.valletro.trade.TradeClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Talks to the broker for the trading screens. The screens ask by broadcast (the actions
 * TradingActionReceiver handles); the answers come back by broadcast from the response handlers.
 * Started by the login once it has a trading session; announces itself with EBROKER_CONNTECTED,
 * checks the session every minute (KeepAliveTask) and broadcasts CHECK_SESSION every 10 seconds
 * (SessionCheckTask).
 * <p>
 * Intent extras read by the order actions: "order_no", "symbol", "side" ("B" or "S"), "price",
 * "quantity", "trade_type" and "exchange_code"; by the password change: "message" (the new
 * password) and "old_password" (default: the account's password).
 */
public class TradingService extends Service {

	/**
	 * Prefixed to every action this service registers and broadcasts.
	 */
	private static final String ACTION = "com.valletro.trinity.action.";
	/**
	 * Each name is registered with the prefix in onCreate; TradingActionReceiver only gets these
	 * actions.
	 */
	private static final String[] ACTIONS = { "EBROKER_LOGIN", "TOPTRADER_LOGIN", "EBROKER_2FA",
			"EBROKER_RESEND_CODE_REQUEST", "EBROKER_RESEND_OTP", "EBROKER_QUERY_LOGIN", "EBROKER_PLACE_ORDER",
			"TOPTRADER_PLACE_ORDER", "TOPTRADER_GETSESSION", "TOPTRADER_SECOND_PASSWORD", "EBROKER_LOGOUT",
			"TOPTRADER_LOGOUT", "EBROKER_CANCEL_ORDER", "TOPTRADER_CANCEL_ORDER", "EBROKER_UPDATE_ORDER",
			"TOPTRADER_UPDATE_ORDER", "EBROKER_ORDER_STATUS_REQUEST", "TOPTRADER_ORDER_STATUS_REQUEST",
			"EBROKER_POSITION_REQUEST", "TOPTRADER_POSITION_REQUEST", "EBROKER_CASH_REQUEST",
			"TOPTRADER_CASH_REQUEST", "EBROKER_ORDER_DETAILS_REQUEST", "TOPTRADER_ORDER_DETAILS_REQUEST",
			"EBROKER_CHANGE_PASSWORD_REQUEST", "EBROKER_ACK", "TOPTRADER_ACK", "EBROKER_CHANGE_LANGUAGE",
			"TOPTRADER_CHANGE_LANGUAGE" };

	/** The keep-alive loop runs while this is true. */
	static volatile boolean keepAliveRunning;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
	 * older instance being destroyed cannot clear a newer one.
	 */
	private static TradingService current;

	TradeClient client;
	/** Receives the answer to the signed login (500). */
	ResponseHandler brokerSignRequest;
	/** Receives the answer to the signed second login (524): the open login screen's LogoutCallback. */
	static Object signRequest;
	/** Receives the challenge answering the timestamped request (516). */
	ResponseHandler timeRequest;
	Handler handler;
	Runnable sessionCheckTask;
	SessionResponse session;
	/**
	 * When true, logout also stops the service.
	 */
	boolean logoutFlag;
	boolean notAcknowledged;
	/**
	 * Used by QueryResponseHandler to turn order timestamps into date and time text;
	 * SimpleDateFormat uses the default locale and time zone.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	private ResponseHandler changePasswordHandler;
	private ResponseHandler emptyHandler;
	private ResponseHandler loginSuccessHandler;
	private ResponseHandler plainErrorHandler;
	private ResponseHandler positionHandler;
	private ResponseHandler resendCodeHandler;
	private ResponseHandler sessionInfoHandler;
	private ResponseHandler signedBrokerRequestHandler;
	private ResponseHandler signedRequestHandler;
	private ResponseHandler timestampedRequestHandler;
	private ResponseHandler topTraderOrderHandler;
	private ResponseHandler tradingResponseHandler;
	private TradingActionReceiver receiver;
	private TradingServiceListener listener;
	private Thread keepAliveThread;

	@Override
	public void onCreate() {
		super.onCreate();
		current = this;
		// The client is created with the application object and is disconnected in onDestroy.
		client = new TradeClient((MWinner) getApplication());

		changePasswordHandler = new ChangePasswordHandler(this);
		emptyHandler = new EmptyResponseHandler(this);
		loginSuccessHandler = new LoginSuccessHandler(this);
		plainErrorHandler = new PlainErrorHandler(this);
		positionHandler = new PositionHandler(this);
		resendCodeHandler = new ResendCodeHandler(this);
		sessionInfoHandler = new SessionInfoHandler(this);
		signedBrokerRequestHandler = new SignedBrokerRequestHandler(this);
		signedRequestHandler = new SignedRequestHandler(this);
		timestampedRequestHandler = new TimestampedRequestHandler(this);
		topTraderOrderHandler = new TopTraderOrderHandler(this);
		tradingResponseHandler = new QueryResponseHandler(this);
		// The two package fields start out pointing at the same objects as loginSuccessHandler and
		// signedRequestHandler.
		brokerSignRequest = loginSuccessHandler;
		timeRequest = signedRequestHandler;
		listener = new TradingServiceListener(this);

		receiver = new TradingActionReceiver(this);
		IntentFilter filter = new IntentFilter();
		for (int i = 0; i < ACTIONS.length; i++) {
			filter.addAction(ACTION + ACTIONS[i]);
		}
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);

		// Set before the thread starts so the loop sees true from its first check.
		keepAliveRunning = true;
		keepAliveThread = new Thread(new KeepAliveTask(this), "keep-alive");
		// A daemon thread does not keep the process from exiting; onDestroy clears the flag and
		// interrupts it.
		keepAliveThread.setDaemon(true);
		keepAliveThread.start();

		// Created in onCreate, so the Handler posts to the main thread's looper.
		handler = new Handler();
		sessionCheckTask = new SessionCheckTask(this);
		// The first session check runs 10 seconds after creation.
		handler.postDelayed(sessionCheckTask, 10000L);

		// Sent last, once the receiver is registered and the client exists, so a screen that
		// reacts can send requests at once.
		broadcast(ACTION + "EBROKER_CONNTECTED");
	}

	@Override
	public void onDestroy() {
		// The flag is cleared before the interrupt, so a loop woken from its wait finds it false
		// and ends.
		keepAliveRunning = false;
		keepAliveThread.interrupt();
		// Drops any pending session check so none runs after the service is gone.
		handler.removeCallbacks(sessionCheckTask);
		unregisterReceiver(receiver);
		client.disconnect();
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and only runs when started.
		return null;
	}

	void broadcast(String action) {
		sendBroadcast(new Intent(action));
	}

	/** Forgets the trading session after the broker refused it. */
	static void clearSession() {
		// Copied to a local so the null check and the use refer to the same instance.
		TradingService service = current;
		if (service != null) {
			service.session = null;
			((MWinner) service.getApplication()).getTradingAccount().setTradingSessionId(null);
		}
	}

	/** Checks the session (515); SessionInfoHandler keeps the answer. */
	void sendKeepAlive() {
		// Requests 515, queryLogin and getSession send the same request number; which handler
		// receives the answer decides what happens with it.
		client.send((short) 515, newPacket(sessionInfoHandler));
	}

	/** Asks for a challenge (516) that SignedBrokerRequestHandler signs into the login (500). */
	void login() {
		client.send((short) 516, newPacket(signedBrokerRequestHandler));
	}

	/** Sends the two-factor code kept as the account's second password, as sendSecondPassword. */
	void requestTwoFactor() {
		sendSecondPassword();
	}

	/** Asks for a new challenge (516); ResendCodeHandler reports it. */
	void resendCode() {
		client.send((short) 516, newPacket(resendCodeHandler));
	}

	/** Asks for a new one-time password, as resendCode. */
	void resendOtp() {
		resendCode();
	}

	/** Queries the login state (515); the answer is kept as EnterpriseBaseActivity.loginQuery. */
	void queryLogin() {
		client.send((short) 515, newPacket(tradingResponseHandler));
	}

	/** Gets the session (515); LoginSuccessHandler completes the login with it. */
	void getSession() {
		client.send((short) 515, newPacket(loginSuccessHandler));
	}

	/**
	 * Sends the second password (516); TimestampedRequestHandler keeps the security token and
	 * sends the timestamped challenge request, whose answer SignedRequestHandler signs (524).
	 */
	void sendSecondPassword() {
		RequestPacket packet = newPacket(timestampedRequestHandler);
		// Field 1 carries the second password.
		packet.put(1, getAccount().getSecondPassword());
		client.send((short) 516, packet);
	}

	/** Logs out (512) and forgets the session; with the "flag" extra set, the service stops too. */
	void logout() {
		client.send((short) 512, newPacket(emptyHandler));
		// The session is forgotten as soon as the logout is sent, whatever the answer.
		clearSession();
		if (logoutFlag) {
			stopSelf();
		}
	}

	void placeOrder(Intent intent) {
		RequestPacket packet = newOrderPacket(intent);
		// Each new order gets a fresh reference in field 22.
		packet.put(22, ActivityHelper.createOrderReference());
		client.send((short) 501, packet);
	}

	void cancelOrder(Intent intent) {
		RequestPacket packet = newOrderPacket(intent);
		// The order number goes into field 100; an absent extra puts null.
		packet.put(100, extra(intent, "order_no"));
		packet.put(22, ActivityHelper.createOrderReference());
		client.send((short) 503, packet);
	}

	void updateOrder(Intent intent) {
		RequestPacket packet = newOrderPacket(intent);
		packet.put(100, extra(intent, "order_no"));
		// An update puts a timestamp in field 22 where place and cancel put an order reference.
		packet.put(22, ActivityHelper.getTimeStamp());
		client.send((short) 502, packet);
	}

	void requestOrderStatus() {
		RequestPacket packet = newPacket(tradingResponseHandler);
		// Field 200 is sent empty and field 202 as "ALL".
		packet.put(200, "");
		packet.put(202, "ALL");
		client.send((short) 504, packet);
	}

	void requestPosition() {
		client.send((short) 509, newPacket(positionHandler));
	}

	/** Asks for the cash summary (507) and the cash by currency (508). */
	void requestCash() {
		// Both answers go to tradingResponseHandler, which broadcasts the cash and the currency
		// cash responses under separate actions.
		client.send((short) 507, newPacket(tradingResponseHandler));
		client.send((short) 508, newPacket(tradingResponseHandler));
	}

	void requestOrderDetails(Intent intent) {
		RequestPacket packet = newPacket(tradingResponseHandler);
		packet.put(100, extra(intent, "order_no"));
		client.send((short) 505, packet);
	}

	void changePassword(Intent intent) {
		RequestPacket packet = newPacket(changePasswordHandler);
		String oldPassword = extra(intent, "old_password");
		// Without an "old_password" extra, the account's stored password is sent as the old one.
		packet.put(26, oldPassword != null ? oldPassword : getAccount().getPassword());
		packet.put(27, extra(intent, "message"));
		client.send((short) 513, packet);
	}

	/** Nothing in the app shows a request for an acknowledgement; the flag is kept. */
	void sendAck() {
	}

	/** Nothing in the app shows what a refused acknowledgement sends. */
	void onAckRejected() {
	}

	/** The language goes with every request (field 2), so there is nothing to send. */
	void changeLanguage() {
	}

	private TradingAccount getAccount() {
		return ((MWinner) getApplication()).getTradingAccount();
	}

	/** A packet with the language, account, trading session and channel, as the screens send. */
	private RequestPacket newPacket(ResponseHandler callback) {
		TradingAccount account = getAccount();
		RequestPacket packet = client.createRequest(callback);
		// The account's language setting indexes LANGUAGE_CODES and the code goes upper-cased into
		// field 2.
		packet.put(2, AppConstants.LANGUAGE_CODES[AccountUtils.getAccountInfo(this).getLanguage()].toUpperCase());
		packet.put(0, account.getAccountId());
		packet.put(54, account.getTradingSessionId());
		// Field 20 always carries "MB".
		packet.put(20, "MB");
		return packet;
	}

	private RequestPacket newOrderPacket(Intent intent) {
		RequestPacket packet = newPacket(topTraderOrderHandler);
		// When an exchange code is given, it is upper-cased into field 2, the field newPacket
		// filled with the language code.
		if (extra(intent, "exchange_code") != null) {
			packet.put(2, extra(intent, "exchange_code").toUpperCase());
		}
		packet.put(151, extra(intent, "symbol"));
		packet.put(150, extra(intent, "side"));
		packet.put(101, extra(intent, "price"));
		packet.put(102, extra(intent, "quantity"));
		packet.put(152, extra(intent, "trade_type"));
		return packet;
	}

	/** The extra as text, whatever its type; null when absent. */
	private static String extra(Intent intent, String key) {
		Bundle extras = intent.getExtras();
		// Bundle.get returns the extra whatever its type, and toString makes it text: an Integer
		// 100 becomes "100".
		Object value = extras == null ? null : extras.get(key);
		return value == null ? null : value.toString();
	}
}
