/*
 * Tests the broker login screen end to end against the stub server. It covers how
 * EnterpriseLoginActivity loads and stores the data links from the /datalink context, falls back
 * to saved links, reports a missing network, and sends the broker login. Each test opens the
 * screen through the LoginTestCase helpers, which use settle to wait for the background task
 * queue. It then inspects the MWinner application, the saved account info and the dialogs shown.
 * The last test replaces the /trade/ context with a counting copy and holds the data-link task
 * back, so it can count login requests.
 */
package com.valletro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.valletro.android.AccountUtils;
import com.valletro.android.data.AccountInfo;
import com.valletro.dzh.QuoteActivity;
import com.valletro.enterprise.EnterpriseLoginActivity;
import com.valletro.enterprise.TradingService;
import com.valletro.stub.BrokerHandler;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The login screen: data links, the broker login and its software-registration check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LoginTestCase {

	@Test
	public void marketScreenWithoutSessionOpensLoginWhichLoadsDataLinks() throws Exception {
		// Opening the market screen without a session makes it start the login screen, and the
		// test follows that Intent instead of launching the login screen itself.
		QuoteActivity quote = Robolectric.buildActivity(QuoteActivity.class).setup().get();
		Intent next = nextStarted(quote);
		assertEquals(EnterpriseLoginActivity.class.getName(), next.getComponent().getClassName());
		launch(next);
		// settle lets the data-link task finish and hand its result to the main thread before the
		// URLs are read.
		settle();

		String base = app.getServerUrl();
		// The expected URLs are built on this run's server base, because the stub server's port
		// changes from run to run.
		assertEquals(base + "data/13", app.getLoginUrl());
		assertEquals(base + "web/home?lang=sc", app.getSimplifiedChineseUrl());
		assertEquals(base + "data/13", AccountUtils.loadDataLinks(app).get("Login"));
		AccountInfo saved = AccountUtils.getAccountInfo(app);
		// The served data has version 2, and that version is stored in the account info together
		// with the service map and list.
		assertEquals(2, saved.getDataLinkVersion());
		assertFalse(saved.getServiceMap().isEmpty());
		assertFalse(saved.getServiceList().isEmpty());
	}

	@Test
	public void olderVersionUsesSavedLinksAndNoNetworkShowsError() throws Exception {
		// The saved links carry version 3, which is above the 2 the stub serves, and in that case
		// the screen keeps the saved Login URL instead of the served one.
		Hashtable<String, String> links = new Hashtable<String, String>();
		links.put("Login", app.getServerUrl() + "saved/13");
		AccountUtils.saveDataLinks(app, links);
		app.getSharedPreferences("MWinner", Context.MODE_PRIVATE).edit().putInt("data_link_version", 3).commit();
		openLogin();
		assertEquals(app.getServerUrl() + "saved/13", app.getLoginUrl());

		// With the server stopped, the second opening finds no network, and the network error
		// dialog must appear.
		server.stop(0);
		EnterpriseLoginActivity login = openLogin();
		AlertDialog error = dialogShowing(app.getString(R.string.network_error));
		// Confirming the error closes the login screen. settle runs the work the click posted
		// before isFinishing is checked.
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(login.isFinishing());
	}

	@Test
	public void failedLinkFetchIsRepeatedAtTheNextLogin() throws Exception {
		// Without the /datalink context the first fetch fails. After the restart, a fresh server
		// has the context back, and the next opening must fetch the links again rather than keep
		// the failure.
		server.removeContext("/datalink");
		openLogin();
		dialogShowing(app.getString(R.string.network_error));
		stopServer();
		startServer();
		openLogin();
		// getServerUrl already reflects the restarted server, so the expected URL follows its new
		// base.
		assertEquals(app.getServerUrl() + "data/13", app.getLoginUrl());
	}

	@Test
	public void loginStopsAtExpiredRegistration() throws Exception {
		EnterpriseLoginActivity login = openLogin();
		// The account is typed in lower case, and the stored account ID is checked in upper case
		// below.
		logIn(login, "c1001", "pass1234");
		AlertDialog expired = dialogShowing(app.getString(R.string.enterprise_software_registration_error_content));

		assertEquals("C1001", app.getTradingAccount().getAccountId());
		// When the expired-registration dialog appears, the broker login has already asked for
		// TradingService. Only its start Intent is checked here; the service is not run.
		assertEquals(TradingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(expired.isShowing());
		// Dismissing the dialog leaves the user on the login screen with no activity started and
		// no market-data session.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(app.getSession());
	}

	@Test
	public void emptyFieldsAndWrongPasswordShowTheirErrors() throws Exception {
		EnterpriseLoginActivity login = openLogin();
		logIn(login, "C1001", "");
		dialogShowing(app.getString(R.string.enterprise_please_input_account_password));

		logIn(login, "C1001", "wrong");
		// This text comes from the stub server's answer, not from the app's resources.
		dialogShowing("Invalid login ID or password");
		// Neither the empty password nor the wrong one has started TradingService; one check at
		// the end covers both attempts.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void eachTapSendsOneLoginWhetherTheDataLinksAreLoadedOrNot() throws Exception {
		// AtomicInteger is used because the filter runs on the server's threads, not the test
		// thread.
		AtomicInteger logins = new AtomicInteger();
		server.removeContext("/trade/");
		// The /trade/ context is replaced by the same handler over stubs/data, with a counting
		// filter in front. The filter passes each request on through chain.doFilter, which is what
		// gets it answered.
		server.createContext("/trade/", new BrokerHandler(new File("stubs/data"))).getFilters().add(new Filter() {
			public void doFilter(HttpExchange exchange, Filter.Chain chain) throws IOException {
				if (exchange.getRequestURI().getPath().endsWith("/loginAuthen")) {
					logins.incrementAndGet();
				}
				chain.doFilter(exchange);
			}

			public String description() {
				return "counts the logins";
			}
		});
		// the data-link task is held until the user has tapped Login
		List<Runnable> held = new ArrayList<Runnable>();
		// Held tasks are not run, so the data-link task is still pending when Login is tapped, and
		// the login goes out before the links are loaded.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		EnterpriseLoginActivity login = launch(new Intent(app, EnterpriseLoginActivity.class));
		logIn(login, "C1002", "pass5678");
		// Passing null restores the normal executor. The held tasks then run in order on the
		// serial executor, and settle waits for them.
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
		settle();
		AlertDialog otp = dialogShowing(app.getString(R.string.enterprise_one_time_password_title_email));
		// tradeSettled waits for every trade thread the tap caused. A count of exactly one shows
		// that loading the links afterwards did not send a second login.
		tradeSettled();
		assertEquals(1, logins.get());

		otp.dismiss();
		// A second tap, after the OTP dialog is dismissed, must add exactly one more login.
		logIn(login, "C1002", "pass5678");
		tradeSettled();
		assertEquals(2, logins.get());
	}
}
