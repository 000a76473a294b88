/*
 * Checks the portfolio screen against the seeded broker account. It covers the positions page, the
 * cash summary page and the per-currency page, turning pages with a fling. It also checks that a
 * login of the same account elsewhere sends the screen to the login. fling sends the flipper a
 * down, move and up touch sequence lasting 40 ms.
 */
package com.valletro.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valletro.android.MenuTargets;
import com.valletro.enterprise.EnterpriseLoginActivity;
import com.valletro.enterprise.EnterprisePortfolioActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portfolio: positions (509), cash summary (507) and cash by currency (508) on pages flipped by a fling. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest extends TradingTestCase {

	private static void fling(ViewFlipper flipper, float fromX, float toX) {
		// All three events share the same down time, and y stays at 100, so only the horizontal
		// distance decides whether the page turns.
		long t = SystemClock.uptimeMillis();
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void showsPositionsCashAndCurrenciesOnFlippedPages() throws Exception {
		// The screen is opened through the class MenuTargets gives for the portfolio, as the home
		// menu does.
		EnterprisePortfolioActivity screen = open((Class<EnterprisePortfolioActivity>) MenuTargets.PORTFOLIO_ACTIVITY);
		ListView positions = (ListView) screen.findViewById(R.id.list_view_positions);
		LinearLayout summary = (LinearLayout) screen.findViewById(R.id.layout_summary);
		ListView currencies = (ListView) screen.findViewById(R.id.list_view_currency);
		// Each page is loaded by its own request, so the test waits until all three are filled.
		waitFor(() -> positions.getAdapter().getCount() == 3 && summary.getChildCount() == 6
				&& currencies.getAdapter().getCount() == 2);
		assertEquals("02318  Ping An Insurance  1,500", positions.getAdapter().getItem(2));
		assertEquals("Cash Summary", text(screen, R.id.text_view_summary_title));
		String[] cash = { "Cash balance: 312,400.00", "Unsettled: 0.00", "Buying power: 237,400.00",
				"Credit limit: 0.00", "Hold: 75,000.00", "Available: 237,400.00" };
		for (int i = 0; i < cash.length; i++) {
			assertEquals(cash[i], ((TextView) summary.getChildAt(i)).getText());
		}
		// Currency rows are views built by the adapter; row 1 is the second currency.
		TextView usd = (TextView) currencies.getAdapter().getView(1, null, currencies);
		assertEquals("USD  8,000.00", usd.getText());

		ViewFlipper flipper = (ViewFlipper) screen.findViewById(R.id.view_flipper);
		// A fling 250 pixels to the left shows the next page, and the same distance to the right
		// goes back.
		fling(flipper, 300, 50);
		assertEquals(1, flipper.getDisplayedChild());
		fling(flipper, 50, 300);
		assertEquals(0, flipper.getDisplayedChild());
		fling(flipper, 100, 150); // too short to turn the page
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void anotherLoginOfTheAccountSendsToTheLogin() throws Exception {
		// A second 500 login of C1001 gives the account a new session at the broker. The session
		// set up in login is then no longer the account's session.
		send(500, 0, "C1001", 1, "pass1234"); // the account logs in elsewhere
		EnterprisePortfolioActivity screen = open(EnterprisePortfolioActivity.class);
		assertEquals(EnterpriseLoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		// Waiting a full second lets the screen's other requests get their answers as well, before
		// the test checks that the login was started only once.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end); // the other two answers
		assertTrue(screen.isFinishing());
		// The app's session is cleared.
		assertNull(app.getSession());
		assertNull(shadowOf(screen).getNextStartedActivity()); // the login opens once
	}
}
