/*
 * Base of the trading tests. Before each test it logs C1001 in to the stub broker with a 500
 * request and stores the login answer in the app's trading account and session info. It then logs
 * in to the market data to get the app's session. The static helpers drive the app through
 * Robolectric. send goes through the same request manager the screens use and blocks until an
 * answer arrives. open and choose start screens the way the menus do. message, press, orders and
 * menu read or act on dialogs and lists. All waiting uses waitFor rather than fixed sleeps.
 */
package com.valletro.trading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.AppTestCase;
import com.valletro.android.ActivityHelper;
import com.valletro.android.LoginParams;
import com.valletro.android.PasswordCodec;
import com.valletro.android.ResponseCallback;
import com.valletro.android.model.Order;
import com.valletro.android.model.SessionInfo;
import com.valletro.android.model.TradingAccount;
import com.valletro.data.LoginResponse;
import com.valletro.data.RequestPacket;
import com.valletro.dzh.BaseActivity;
import com.valletro.dzh.MWinner;
import com.valletro.enterprise.EnterpriseBaseActivity;
import com.valletro.enterprise.EnterpriseOrderStatusActivity;
import com.valletro.trinity.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts behind the login's expiry check: logs C1001 in to the stub broker (500) and the market
 * data (13) and sets what LoginResponseCallback and EnterpriseLoginActivity set.
 */
public abstract class TradingTestCase extends AppTestCase {

	protected MWinner app;

	@Before
	public void login() throws Exception {
		// This is the application instance of the Robolectric run, cast to the app's class to
		// reach its session and account.
		app = (MWinner) RuntimeEnvironment.getApplication();
		TradingAccount account = app.getTradingAccount();
		account.setLoginId("C1001");
		account.setPassword("pass1234");
		LoginResponse r = (LoginResponse) send(500, 0, "C1001", 1, "pass1234", 2, "EN", 20, "MB");
		SessionInfo info = app.getSessionInfo();
		// The market-data user and password come from the login answer, trimmed, and the password
		// is stored encoded with PasswordCodec.
		info.setUserName(r.getMdpUserId().trim());
		info.setPassword(PasswordCodec.encode(new String(r.getMdfPassword()).trim()));
		account.setAccountId(r.getAccountId());
		account.setTradingSessionId(r.getSessionId());
		// fetchContent sends the market-data login. The session is the second '#'-separated part
		// of its answer, so an answer without '#' fails here with an index error.
		String answer = ActivityHelper.fetchContent(app, LoginParams.build(info.getUserName(), info.getPassword()));
		app.setSession(answer.trim().split("#")[1]);
		app.setAccountId(account.getAccountId());
	}

	/** Sends a trade request (field id, value, ...) through the app's trade client; the answer. */
	protected static Object send(int code, Object... fields) throws Exception {
		// A one-cell array lets the callback, which runs later, hand back its result. An error
		// comes back as the Exception object itself.
		final Object[] answer = new Object[1];
		RequestPacket packet = EnterpriseBaseActivity.getRequestManager().createRequest(new ResponseCallback() {
			public void onResponse(Object response) {
				answer[0] = response;
			}

			public void onError(Exception e) {
				answer[0] = e;
			}
		});
		// fields alternate an Integer field id and a value. An odd count fails on the missing
		// value, and an id that is not an Integer fails the cast.
		for (int i = 0; i < fields.length; i += 2) {
			packet.put(((Integer) fields[i]).intValue(), fields[i + 1]);
		}
		EnterpriseBaseActivity.getRequestManager().send((short) code, packet);
		// Blocks until either callback has run.
		waitFor(() -> answer[0] != null);
		return answer[0];
	}

	/** Places an order of C1001 at the broker, as another device would. */
	protected static void place(String symbol, String side, String price, String qty, String type) throws Exception {
		// Field 0 carries the account and the other fields the order. The 501 answer is dropped.
		send(501, 0, "C1001", 151, symbol, 150, side, 101, price, 102, qty, 152, type);
	}

	/** Opens the screen as the home menu does: the class with an empty Bundle under "bundle". */
	protected <T extends Activity> T open(Class<T> screen) {
		return launch(new Intent(app, screen).putExtra("bundle", new Bundle()));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the screen shows a message dialog, closes it and returns its text. */
	protected static String message(final BaseActivity activity) throws Exception {
		// The dialog is dismissed before its text is returned, so the next message check has to
		// wait for a new dialog to show.
		waitFor(() -> activity.alertDialog != null && activity.alertDialog.isShowing());
		activity.alertDialog.dismiss();
		return shadowOf(activity.alertDialog).getMessage().toString();
	}

	/** Presses the button of the confirmation dialog that reads the label. */
	protected static void press(Dialog dialog, String label) {
		// Confirmation dialogs put their buttons at button_left and button_right, and no label is
		// assumed to be on a given side. A missing label fails the test.
		for (int id : new int[] { R.id.button_left, R.id.button_right }) {
			Button button = (Button) dialog.findViewById(id);
			if (label.equals(button.getText().toString())) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** Opens today's orders as the home menu does and waits for the list. */
	protected EnterpriseOrderStatusActivity openOrders() throws Exception {
		EnterpriseOrderStatusActivity screen = open(EnterpriseOrderStatusActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list_view_order_status);
		// The seeded account has four orders today, so a count of four means the first load has
		// finished.
		waitFor(() -> list.getAdapter().getCount() == 4);
		return screen;
	}

	/** Picks the menu item of the order's row and returns the screen it starts. */
	protected static <T extends Activity> T choose(EnterpriseOrderStatusActivity screen, String orderNo, int item)
			throws Exception {
		menu((ListView) screen.findViewById(R.id.list_view_order_status), orderNo);
		// The menu shown by the row click is the latest AlertDialog, and item selects its entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Under Robolectric the started intent is only recorded, so the screen it names is
		// launched here.
		return launch(nextStarted(screen));
	}

	protected static String orders(ListView list) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds the order numbers, separated by spaces, in list order, for example "100004
			// 100003 100002 100001".
			ids.append(i > 0 ? " " : "").append(((Order) list.getAdapter().getItem(i)).getOrderNo());
		}
		return ids.toString();
	}

	/** Clicks the order's row and returns the items of the menu it shows. */
	protected static String[] menu(ListView list, String orderNo) {
		// The row position is found in the orders string. This holds only while every listed
		// number has six digits, so that each number with its space takes 7 characters. Example: "
		// 100002 " is at index 14 of " 100004 100003 100002 100001 ", and 14 / 7 = row 2.
		list.performItemClick(null, (" " + orders(list) + " ").indexOf(" " + orderNo + " ") / 7, 0);
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		String[] texts = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			texts[i] = items[i].toString();
		}
		return texts;
	}
}
