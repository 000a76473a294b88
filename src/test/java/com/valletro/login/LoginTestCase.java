/*
 * Shared helpers for login-screen tests, built on AppTestCase's server and wait loop. findApp
 * keeps the MWinner application before each test, and openLogin, logIn and dialogShowing drive the
 * screen. settle and tradeSettled wait for the two kinds of background work: tasks on AsyncTask's
 * serial executor, and threads named trade-. startTradingService builds the service the app asked
 * for and keeps its controller, so that stopTradingService can destroy it after the test.
 * broadcasts and sent read the app's recorded broadcasts, and loginSuccess stands in for the
 * service's broadcast that drives the two-factor dialogs.
 */
package com.valletro.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valletro.AppTestCase;
import com.valletro.dzh.HomeActivity;
import com.valletro.dzh.MWinner;
import com.valletro.enterprise.EnterpriseLoginActivity;
import com.valletro.enterprise.TradingService;
import com.valletro.trinity.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

/** Login screen helpers: open it as page 101 does, log in, run the trading service the login starts. */
public abstract class LoginTestCase extends AppTestCase {

	/**
	 * This prefix is the start of every action used in the broadcasts; the helpers take only the
	 * part after it.
	 */
	static final String ACTION = "com.valletro.trinity.action.";

	protected MWinner app;
	/**
	 * Only startTradingService sets this field. It stays null in tests that never build the
	 * service, which is why the cleanup checks for null.
	 */
	private ServiceController<TradingService> service;

	@Before
	public void findApp() {
		app = (MWinner) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopTradingService() {
		if (service != null) {
			// destroy runs onDestroy on the service built during this test.
			service.destroy();
		}
	}

	/** Opens the login screen with the Intent page 101 builds and waits for its data-link task. */
	protected EnterpriseLoginActivity openLogin() throws Exception {
		EnterpriseLoginActivity login = launch(new Intent(app, EnterpriseLoginActivity.class));
		// The activity queues its data-link task while starting, so settle lets the task's result
		// be handled before the caller looks at the screen.
		settle();
		return login;
	}

	/** Waits for the background tasks queued so far and runs what they posted. */
	protected static void settle() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so this marker runs only after
		// everything queued before it, and the latch drops to zero when it is reached.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitFor(() -> done.getCount() == 0);
		// A final idle handles the results those tasks posted to the main thread, which may arrive
		// after the last idle inside waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the trade requests under way (threads "trade-<code>") and those their answers send are done. */
	protected static void tradeSettled() throws Exception {
		// The second pass covers requests started by the answers to the first ones, which can
		// appear after the first wait has already ended.
		for (int i = 0; i < 2; i++) {
			// Threads are matched by name across all live threads, so any thread whose name starts
			// with trade- counts, whatever code started it.
			waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("trade-")));
		}
	}

	/** Types the account and password and presses the login button. */
	protected static void logIn(EnterpriseLoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.edit_text_account)).setText(account);
		((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
		// Tests call this repeatedly on the same activity, and each call overwrites both fields
		// before clicking.
		login.findViewById(R.id.button_login).performClick();
	}

	/**
	 * Creates the trading service the login asked for, as the system does, and waits for its own
	 * signed login (516, 500), which is done before a user has typed anything.
	 */
	protected TradingService startTradingService() throws Exception {
		// getNextStartedService removes the start it returns, so a later call would look for a
		// later start.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(TradingService.class.getName(), intent.getComponent().getClassName());
		// Only create runs, not onStartCommand, so the service's work here is whatever its
		// onCreate starts, and tradeSettled then waits for those requests.
		service = Robolectric.buildService(TradingService.class, intent).create();
		tradeSettled();
		return service.get();
	}

	/** Waits until the latest dialog shows the text as its title or message, and returns it. */
	protected static AlertDialog dialogShowing(String text) throws Exception {
		// Polling covers dialogs shown from background results. Only the most recent dialog is
		// checked, so an older dialog still on screen with the text does not count.
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// String.valueOf turns a missing title or message into the text "null", so the
			// comparison never throws.
			return d != null && d.isShowing() && (text.equals(String.valueOf(shadowOf(d).getTitle()))
					|| text.equals(String.valueOf(shadowOf(d).getMessage())));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The broadcasts of the action (name without the prefix) sent so far. */
	protected List<Intent> broadcasts(String action) {
		// Every broadcast recorded since the test began, in order, filtered by the full action
		// name.
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> (ACTION + action).equals(i.getAction()))
				.collect(Collectors.toList());
	}

	protected boolean sent(String action) {
		return !broadcasts(action).isEmpty();
	}

	/** Waits for the market-data login ("13") to open the home screen. */
	protected void assertLandsHome(EnterpriseLoginActivity login) throws Exception {
		assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		// The home Intent alone is not enough: the market-data session must be set and the login
		// screen must be finishing.
		assertEquals(true, app.getSession() != null && login.isFinishing());
	}

	/** What the trading service broadcasts when the broker answers a login with a two-factor step. */
	protected void loginSuccess(String typeId, String message, String status) {
		// The extras are type_id, message and status. Tests pass null for the ones a given mode
		// does not use.
		app.sendBroadcast(new Intent(ACTION + "EBROKER_LOGIN_SUCCESS").putExtra("type_id", typeId)
				.putExtra("message", message).putExtra("status", status));
		// Idling delivers the broadcast to its main-thread receivers before the caller checks the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The views of the type under the root, in layout order. */
	protected static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The root comes first and then each child's subtree in child order, which gives a
		// depth-first list in layout order.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}
}
