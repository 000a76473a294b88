/*
 * Tests the basic fundamentals screen. It shows a stock's name and symbol, loads one of five web
 * pages for the symbol into a WebView or fills one of two lists, and opens the quote screen on
 * taps. openWith logs in, opens the screen with an optional symbol extra, and waits for the
 * expected company name, which shows that the symbol lookup has finished. url reads the WebView's
 * last loaded address, and find walks a view tree to reach views by type and order, as the symbol
 * dialog test needs. changeData alters a stub data line in the middle of a test.
 */
package com.valletro.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.valletro.dzh.BasicFundamentalsActivity;
import com.valletro.dzh.QuoteActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Basic fundamentals: the symbol, the symbol dialog, the seven tabs, the type spinner, taps to the quote. */
public class BasicFundamentalsTest extends MarketTestCase {

	/**
	 * The tab buttons in screen order: the five web pages at 0 to 4, related securities at 5, and
	 * related warrants at 6.
	 */
	private static final int[] TABS = { R.id.button_bf_profile, R.id.button_bf_earnings, R.id.button_bf_statistics,
			R.id.button_bf_profit_loss, R.id.button_bf_balance_sheet, R.id.button_bf_related_securities,
			R.id.button_bf_related_warrants };

	private BasicFundamentalsActivity screen;

	private void openWith(String symbol, final String name) throws Exception {
		login();
		// A null symbol sends no extras, which leaves the screen to choose its own symbol.
		screen = open(BasicFundamentalsActivity.class, symbol == null ? null : extras("symbol", symbol));
		// The name arrives from a background lookup, so the test polls for it; the expected name
		// ties the wait to the right symbol.
		waitFor(() -> name.equals(text(screen, R.id.text_view_name)));
	}

	private String url() {
		return shadowOf((WebView) screen.findViewById(R.id.web_view_basic_fundamentals)).getLastLoadedUrl();
	}

	private ListView list(int id) {
		return (ListView) screen.findViewById(id);
	}

	/** The n-th view of the type inside the view (depth first). */
	static <T extends View> T find(View view, Class<T> type, int[] n) {
		// n is one counter shared by the whole walk: each view of the type decrements it, and the
		// view that sees 0 is returned, so new int[1] finds the first match. The node is tested
		// before its children, which makes the order depth-first in layout order.
		if (type.isInstance(view) && n[0]-- == 0) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, n);
			if (found != null) {
				return found;
			}
		}
		// The result is null when fewer than n+1 views of the type exist under the view.
		return null;
	}

	@Test
	public void symbolComesFromExtraThenRecentThenDefault() throws Exception {
		openWith("5", "HSBC Holdings");
		// The extra 5 is shown padded to five digits, and the padded form is used in the profile
		// URL.
		assertEquals("00005", text(screen, R.id.edit_text_input));
		assertTrue(url().contains("web/profile?symbol=00005"));

		// With no extra, the first entry of recent_stocks, 700, is used. Once that key is removed,
		// the screen falls back to 00001.
		screen.getSharedPreferences("MWinner", Context.MODE_PRIVATE).edit().putString("recent_stocks", "700,5").commit();
		openWith(null, "Tencent Holdings");
		screen.getSharedPreferences("MWinner", Context.MODE_PRIVATE).edit().remove("recent_stocks").commit();
		openWith(null, "CK Hutchison Holdings");
		assertEquals("00001", text(screen, R.id.text_view_symbol));
	}

	@Test
	public void symbolDialogLoadsTheNewSymbol() throws Exception {
		openWith("5", "HSBC Holdings");
		// a tap on the shown symbol opens the dialog; the box takes no typing of its own
		View box = screen.findViewById(R.id.edit_text_input);
		// The box cannot take focus, so the dialog is opened by a touch: a down and an up event at
		// the box's centre, in window coordinates, sent through the decor view.
		assertFalse(box.isFocusable());
		int[] at = new int[2];
		box.getLocationInWindow(at);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
					at[0] + box.getWidth() / 2, at[1] + box.getHeight() / 2, 0));
		}
		// Idling shows the dialog that the touch handling posted.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		// The first EditText and the first Button in the dialog are used, so the dialog's layout
		// order decides what these pick.
		find(root, android.widget.EditText.class, new int[1]).setText("388");
		find(root, android.widget.Button.class, new int[1]).performClick();
		// Confirming closes the dialog and starts loading 388, which is shown as 00388.
		assertFalse(dialog.isShowing());
		waitFor(() -> "HKEX".equals(text(screen, R.id.text_view_name)));
		assertEquals("00388", text(screen, R.id.edit_text_input));
		assertTrue(url().contains("symbol=00388"));
	}

	@Test
	public void sevenTabsShowPagesListAndWarrants() throws Exception {
		openWith("700", "Tencent Holdings");
		// The page names and titles follow the order of TABS 0 to 4.
		String[] pages = { "profile", "earnings", "statistics", "profitloss", "balancesheet" };
		String[] titles = { "Profile", "Earnings", "Statistics", "Profit and Loss", "Balance Sheet" };
		for (int i = 0; i < 5; i++) {
			screen.findViewById(TABS[i]).performClick();
			assertTrue(url().contains("web/" + pages[i] + "?symbol=00700"));
			assertEquals(titles[i], text(screen, R.id.text_view_title_bar_title));
		}
		screen.findViewById(TABS[5]).performClick();
		// Related securities load in the background, so the test waits for the three stub rows.
		waitFor(() -> count(list(R.id.list_view_stock)) == 3);
		assertEquals("03690", text(list(R.id.list_view_stock), 0, R.id.text_view_symbol));
		assertEquals("Delayed 15 mins", text(screen, R.id.text_view_method));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.list_view_stock).getVisibility());

		screen.findViewById(TABS[6]).performClick();
		final ListView warrants = list(R.id.list_view_warrant_cbbc);
		waitFor(() -> count(warrants) == 2);
		// Each warrant row holds several symbols, in text_view_symbol_1 to text_view_symbol_4.
		assertEquals("17001", text(warrants, 0, R.id.text_view_symbol_1));
		assertEquals("17003", text(warrants, 0, R.id.text_view_symbol_4));
		// Switching to CBBC filters the loaded list at once, with no wait: one row, and the call
		// type shows Bull. Switching back to warrants restores both rows.
		screen.findViewById(R.id.button_cbbc).performClick();
		assertEquals(1, count(warrants));
		assertEquals("60002", text(warrants, 0, R.id.text_view_symbol_4));
		assertEquals("Bull", text(screen, R.id.text_view_call));
		screen.findViewById(R.id.button_warrant).performClick();
		assertEquals(2, count(warrants));
	}

	@Test
	public void warrantsEmptyForTheNextSymbol() throws Exception {
		openWith("700", "Tencent Holdings");
		screen.findViewById(TABS[6]).performClick();
		ListView warrants = list(R.id.list_view_warrant_cbbc);
		waitFor(() -> count(warrants) == 2);
		// The symbol is changed directly while the warrant tab is showing.
		screen.onSymbolInput(388);
		waitFor(() -> "HKEX".equals(text(screen, R.id.text_view_name)));
		// the rows the list itself holds, not only its adapter's
		assertEquals(0, warrants.getCount());
	}

	@Test
	public void refreshReloadsRelatedSecurities() throws Exception {
		openWith("700", "Tencent Holdings");
		screen.findViewById(TABS[5]).performClick();
		waitFor(() -> count(list(R.id.list_view_stock)) == 3);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button_refresh).getVisibility());
		// After one stub data line is changed, the refresh yields two rows instead of three, which
		// shows the list was fetched again.
		changeData("market_stocks.txt", "08083;China Youzan;2;05", "08083;China Youzan;2;07");
		screen.findViewById(R.id.button_refresh).performClick();
		waitFor(() -> count(list(R.id.list_view_stock)) == 2);
	}

	@Test
	public void typeSpinnerReloadsTheTabWithTheType() throws Exception {
		openWith("700", "Tencent Holdings");
		screen.findViewById(TABS[3]).performClick();
		// The profit-and-loss page starts with type 0, and choosing spinner position 1 reloads it
		// with type=1 and the label Interim.
		assertTrue(url().contains("type=0"));
		((Spinner) screen.findViewById(R.id.spinner_type)).setSelection(1);
		// The spinner selection is delivered through the looper, so the test polls for the new
		// URL.
		waitFor(() -> url().contains("web/profitloss?symbol=00700&type=1"));
		assertEquals("Interim", text(screen, R.id.text_view_type));
	}

	@Test
	public void titleRowAndWarrantTapsOpenTheQuote() throws Exception {
		openWith("700", "Tencent Holdings");
		// A tap on the title row opens the quote for the current symbol, which opened returns.
		screen.findViewById(R.id.layout_basic_fundamentals_title).performClick();
		assertEquals("00700", opened(screen, QuoteActivity.class));

		screen.findViewById(TABS[6]).performClick();
		ListView warrants = list(R.id.list_view_warrant_cbbc);
		waitFor(() -> count(warrants) == 2);
		// The first symbol in warrant row 1 is 17002, and tapping it opens that quote.
		warrants.getAdapter().getView(1, null, warrants).findViewById(R.id.text_view_symbol_1).performClick();
		assertEquals("17002", opened(screen, QuoteActivity.class));

		screen.findViewById(TABS[5]).performClick();
		ListView related = list(R.id.list_view_stock);
		waitFor(() -> count(related) == 3);
		// Position 2 is the third related stock, 09988.
		related.performItemClick(null, 2, 2);
		assertEquals("09988", opened(screen, QuoteActivity.class));
	}
}
