/*
 * Covers the 52-week high/low screen against the stub data after a login. Every test first calls
 * openList, which opens the screen with no extras and waits for the five high rows. It also fills
 * the shared fields screen and list. From there the tests toggle between lows and highs, edit the
 * stub data to change what a request returns, refresh, or tap a row and check the quote screen it
 * opens.
 */
package com.valletro.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckedTextView;
import android.widget.ListView;

import com.valletro.dzh.QuoteActivity;
import com.valletro.dzh.WeekHighLowActivity;
import com.valletro.trinity.R;

import org.junit.Test;

/** 52-week high/low: every page of highs, the low toggle, refresh, and a row to the quote. */
public class WeekHighLowTest extends MarketTestCase {

	/**
	 * Set by openList, which every test calls before touching these fields.
	 */
	private WeekHighLowActivity screen;
	private ListView list;

	private void openList() throws Exception {
		login();
		screen = open(WeekHighLowActivity.class, null);
		list = (ListView) screen.findViewById(R.id.list_view_week_high_low);
		// five highs come in two pages of four and one
		waitFor(() -> count(list) == 5);
	}

	private String symbol(int row) {
		return text(list, row, R.id.text_view_symbol);
	}

	@Test
	public void highsOfAllPagesThenLows() throws Exception {
		openList();
		assertEquals("Today high | 52-week high", text(screen, R.id.week_high_low_today) + " | " + text(screen, R.id.week_high_low_52week));
		assertEquals("00857", symbol(0));
		assertEquals("7.22 | 7.22", text(list, 0, R.id.text_view_last) + " | " + text(list, 0, R.id.text_view_change));
		assertEquals("00005", symbol(4));
		assertEquals("Delayed 15 mins", text(screen, R.id.text_view_method));
		assertTrue(text(screen, R.id.text_view_last_update).endsWith("16:08"));

		// Switching to lows sends a new request, and the list is replaced by its two rows.
		screen.findViewById(R.id.week_low).performClick();
		waitFor(() -> count(list) == 2);
		assertEquals("00291", symbol(0));
		assertEquals("29.40 | 29.40", text(list, 0, R.id.text_view_last) + " | " + text(list, 0, R.id.text_view_change));
		assertEquals("Today low", text(screen, R.id.week_high_low_today));
		assertTrue(((CheckedTextView) screen.findViewById(R.id.week_low)).isChecked());

		// Switching back reloads the highs: the count returns to 5 and the header text changes
		// back.
		screen.findViewById(R.id.week_high).performClick();
		waitFor(() -> count(list) == 5);
		assertEquals("52-week high", text(screen, R.id.week_high_low_52week));
	}

	@Test
	public void lowsWithoutEntriesLeaveNoHighs() throws Exception {
		openList();
		// no stock at its 52-week low
		changeData("market_stocks.txt", "5.20;6.87;5.20", "5.20;6.87;5.10", "29.40;56.30;29.40", "29.40;56.30;29.30");
		// The data is edited after the highs have loaded, so only this low request sees the
		// change.
		screen.findViewById(R.id.week_low).performClick();
		// The test waits for the progress dialog rather than the count, because an empty list is
		// also what the screen shows before any answer arrives.
		waitFor(() -> !screen.progressDialog.isShowing());
		assertEquals(0, count(list));
	}

	@Test
	public void refreshReloadsFromPageOne() throws Exception {
		openList();
		// After this edit one stock's third value no longer matches its high, so a refresh yields
		// four rows, again starting with 00857.
		changeData("market_stocks.txt", "62.10;62.85;63.00", "62.10;62.85;62.90");
		screen.findViewById(R.id.button_refresh).performClick();
		waitFor(() -> count(list) == 4);
		assertEquals("00857", symbol(0));
	}

	@Test
	public void rowOpensTheQuote() throws Exception {
		openList();
		// The list has no header rows, so position 4 is the fifth row, whose symbol 00005 was
		// checked in the first test.
		list.performItemClick(null, 4, 4);
		assertEquals("00005", opened(screen, QuoteActivity.class));
	}
}
