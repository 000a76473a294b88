/*
 * Checks the market-data screens reached from the home menu once loggedIn has set the session and
 * data links. Most tests open the home screen with start-up data "Teletext=N", pick a tab and a
 * menu title through menu, and launch the Intent that starts. They then wait until the list fills
 * before comparing row texts built by rows against fixed expected values. The disclaimer test
 * instead reaches the home screen through the Intent that StartActivity starts.
 */
package com.valletro.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.valletro.dzh.DisclaimerActivity;
import com.valletro.dzh.DividendHistoryActivity;
import com.valletro.dzh.ForexActivity;
import com.valletro.dzh.HKTopActivity;
import com.valletro.dzh.HomeActivity;
import com.valletro.dzh.QuoteActivity;
import com.valletro.dzh.StartActivity;
import com.valletro.dzh.StocksFinderActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** HK top 20, forex, stocks finder, dividend history and the disclaimer, opened from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest extends ScreenTestCase {

	@Test
	public void hkTop20ByTurnoverOpensQuote() throws Exception {
		loggedIn();
		HKTopActivity top = launch(menu(home("Teletext=N"), R.id.tab_teletext, "HK Top 20"));
		ListView list = (ListView) top.findViewById(R.id.list_view_quotes);
		// The count is read only after the first rows have arrived; until then the list may still
		// be empty.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(20, list.getAdapter().getCount());
		// Passing rows(list) as the failure message prints the whole list. Each row's text is its
		// text views joined by spaces: code, name, last price, change and percent change.
		assertTrue(rows(list), rows(list).startsWith("00700 Tencent Holdings 375.40 +7.40 (+2.01)\n00005 HSBC"));
		// The update line carries today's date, so the expected value is built from
		// LocalDate.now() with the fixed time appended.
		assertEquals(LocalDate.now() + " 16:08", text(top, R.id.text_view_message));
		// tap returns the Intent that the row started; only its target class is compared.
		assertEquals(QuoteActivity.class.getName(), component(tap(top, list, "00005")));
	}

	@Test
	public void forexRates() throws Exception {
		loggedIn();
		ForexActivity forex = launch(menu(home("Teletext=N"), R.id.tab_teletext, "Forex"));
		ListView list = (ListView) forex.findViewById(R.id.list_view_quotes);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(8, list.getAdapter().getCount());
		assertTrue(rows(list), rows(list).startsWith("USDHKD US Dollar / HK Dollar 7.8105 +0.0012 (+0.02)\n"));
	}

	@Test
	public void stocksFinderByNameOpensQuote() throws Exception {
		loggedIn();
		StocksFinderActivity finder = launch(menu(home("Teletext=N"), R.id.tab_teletext, "Stocks Finder"));
		ListView list = (ListView) finder.findViewById(R.id.list_view_quotes);
		// "bank" is a name search, and it matches several banks, listed by code.
		enter(finder, R.id.edit_text_symbol, "bank", R.id.button_go);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertTrue(rows(list), rows(list).startsWith("00011 Hang Seng Bank 104.60 -0.60 (-0.57)\n00939 China Construction Bank"));
		// The tapped row passes its code under "symbol" inside the "bundle" extra.
		assertEquals("00939", tap(finder, list, "00939").getBundleExtra("bundle").getString("symbol"));

		enter(finder, R.id.edit_text_symbol, "zzz", R.id.button_go);
		// A search with no match empties the list and puts the no-result string in the message
		// view.
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(finder.getString(R.string.stocks_finder_no_result), text(finder, R.id.text_view_message));
	}

	@Test
	public void dividendHistoryOfTypedCode() throws Exception {
		loggedIn();
		DividendHistoryActivity history = launch(menu(home("Teletext=N"), R.id.tab_hk_stocks, "Dividend History"));
		ListView list = (ListView) history.findViewById(R.id.list_view_dividends);
		// "5" is typed without leading zeros; the heading shows it padded as "00005".
		enter(history, R.id.edit_text_symbol, "5", R.id.button_go);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("00005 HSBC Holdings", text(history, R.id.text_view_message));
		// HSBC Holdings has four dividend rows, and each row starts with the dividend type and
		// amount and then the announcement line.
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(rows(list), rows(list).startsWith("First interim USD 0.10\nAnnounced "));

		enter(history, R.id.edit_text_symbol, "1", R.id.button_go);
		// Code "1" has no dividends: the list empties and the no-data string replaces the heading.
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(history.getString(R.string.dividend_history_no_data), text(history, R.id.text_view_message));
	}

	@Test
	public void disclaimerWithVersionFromStart() throws Exception {
		loggedIn();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The home screen comes from the Intent that StartActivity started, not from home(), so
		// start-up runs as it does in the app.
		HomeActivity home = launch(nextStarted(start));
		DisclaimerActivity disclaimer = launch(menu(home, R.id.tab_settings, "Disclaimer"));
		assertEquals("Version 1.0", text(disclaimer, R.id.text_view_version));
		assertEquals(disclaimer.getString(R.string.disclaimer_text), text(disclaimer, R.id.text_view_disclaimer));
	}
}
