/*
 * Tests TradingService directly, without a real broker login. behindLogin fills in the session
 * info and trading account the way a login would, starts the service, and lets LoginTestCase build
 * it and wait for its first requests. The tests then send broadcasts with the action prefix,
 * advance the main looper's clock, and inspect the recorded broadcasts, the service's private
 * session field and the account state. The account code passed in decides which stub answers the
 * service receives.
 */
package com.valletro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valletro.android.PasswordCodec;
import com.valletro.android.model.SessionInfo;
import com.valletro.android.model.TradingAccount;
import com.valletro.data.SessionResponse;
import com.valletro.enterprise.EnterpriseLoginActivity;
import com.valletro.enterprise.TradingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The trading service behind a broker login: its actions, keep-alive, session check, errors and logout. */
@RunWith(RobolectricTestRunner.class)
public class TradingServiceTest extends LoginTestCase {

	/**
	 * These are all the actions the service must register a receiver for; the first test checks
	 * each one against the app's registered receivers.
	 */
	private static final String[] ACTIONS = { "EBROKER_LOGIN", "TOPTRADER_LOGIN", "EBROKER_2FA",
			"EBROKER_RESEND_CODE_REQUEST", "EBROKER_RESEND_OTP", "EBROKER_QUERY_LOGIN", "EBROKER_PLACE_ORDER",
			"TOPTRADER_PLACE_ORDER", "TOPTRADER_GETSESSION", "TOPTRADER_SECOND_PASSWORD", "EBROKER_LOGOUT",
			"TOPTRADER_LOGOUT", "EBROKER_CANCEL_ORDER", "TOPTRADER_CANCEL_ORDER", "EBROKER_UPDATE_ORDER",
			"TOPTRADER_UPDATE_ORDER", "EBROKER_ORDER_STATUS_REQUEST", "TOPTRADER_ORDER_STATUS_REQUEST",
			"EBROKER_POSITION_REQUEST", "TOPTRADER_POSITION_REQUEST", "EBROKER_CASH_REQUEST", "TOPTRADER_CASH_REQUEST",
			"EBROKER_ORDER_DETAILS_REQUEST", "TOPTRADER_ORDER_DETAILS_REQUEST", "EBROKER_CHANGE_PASSWORD_REQUEST",
			"EBROKER_ACK", "TOPTRADER_ACK", "EBROKER_CHANGE_LANGUAGE", "TOPTRADER_CHANGE_LANGUAGE" };

	/** The state the broker login (LoginResponseCallback) leaves, and the service it starts. */
	private TradingService behindLogin(String account) throws Exception {
		// The login name and encoded password go into the session info, and the account with its
		// session ID, S followed by the account, goes into the trading account. For example, C1001
		// gives SC1001.
		SessionInfo session = app.getSessionInfo();
		session.setUserName("C1001");
		session.setPassword(PasswordCodec.encode("pass1234"));
		TradingAccount trading = app.getTradingAccount();
		trading.setLoginId(account);
		trading.setPassword("pass1234");
		trading.setAccountId(account);
		trading.setTradingSessionId("S" + account);
		// Under Robolectric, startService only records the Intent, and startTradingService reads
		// that record to build the service.
		app.startService(new Intent(app, TradingService.class));
		return startTradingService();
	}

	private static SessionResponse session(TradingService service) {
		// The private field is read by reflection. Its value comes from a background answer, so
		// the first test polls until it is set.
		return ReflectionHelpers.getField(service, "session");
	}

	@Test
	public void serviceTakesEveryActionKeepsAliveAndChecksTheSession() throws Exception {
		TradingService service = behindLogin("C1001");
		for (String action : ACTIONS) {
			// Each action is checked for a receiver, and the action name is the failure message.
			assertFalse(action, shadowOf(app).getReceiversForIntent(new Intent(ACTION + action)).isEmpty());
		}
		waitFor(() -> session(service) != null);
		assertEquals("C1001", session(service).getClientCode());

		// The session check runs on the main looper's clock, so it only advances through idleFor.
		// None is sent at creation, and one more arrives with each ten-second step.
		assertEquals(0, broadcasts("CHECK_SESSION").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, broadcasts("CHECK_SESSION").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(2, broadcasts("CHECK_SESSION").size());
	}

	@Test
	public void topTraderSessionLogsInToMarketData() throws Exception {
		EnterpriseLoginActivity login = openLogin();
		behindLogin("C1003");
		// After the connected broadcast, the market-data login runs with the stored user name
		// C1001 and lands on the home screen. The ticket stored is the stub's answer for C1003.
		app.sendBroadcast(new Intent(ACTION + "TOPTRADER_CONNTECTED"));
		assertLandsHome(login);
		assertEquals("C1003", app.getTradingAccount().getClientCode());
		assertEquals("C1001", app.getSessionInfo().getUserName());
		assertEquals("TICKET-C1003", app.getSessionInfo().getTicket());
	}

	@Test
	public void brokerErrorIsBroadcastAndShownByTheLoginScreen() throws Exception {
		openLogin();
		behindLogin("C9999");
		// For C9999 the stub answers with an error. The service broadcasts TOPTRADER_ERROR with
		// code SEE520, and the open login screen shows its text.
		dialogShowing("Session expired, please login again");
		assertTrue(broadcasts("TOPTRADER_ERROR").stream().anyMatch(i -> "SEE520".equals(i.getStringExtra("error_code"))));
		// The error also clears the trading session ID that behindLogin had set.
		assertNull(app.getTradingAccount().getTradingSessionId());
	}

	@Test
	public void logoutForgetsTheSessionAndStopsTheService() throws Exception {
		TradingService service = behindLogin("C1001");
		app.sendBroadcast(new Intent(ACTION + "EBROKER_LOGOUT").putExtra("flag", true));
		// The logout broadcast is delivered on the main looper, so it is idled before the cleared
		// session ID and the self-stop are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(app.getTradingAccount().getTradingSessionId());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
