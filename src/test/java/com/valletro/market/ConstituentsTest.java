/*
 * Drives the constituents screen for the index, industry and ETF pages, which use page ids 8, 9
 * and 10. openPage logs in, opens the screen with a page id and waits for the list to fill, and
 * symbol reads one row's symbol. The category test switches the spinner and checks that the choice
 * is written to the "MWinner" preferences and restored on the next open, so each loop pass depends
 * on that saved state.
 */
package com.valletro.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;
import android.widget.Spinner;

import com.valletro.dzh.ConstituentsActivity;
import com.valletro.dzh.QuoteActivity;
import com.valletro.trinity.R;

import org.junit.Test;

/** Index, industry and ETF constituents: the category spinner, the list, and a row to the quote. */
public class ConstituentsTest extends MarketTestCase {

	private ConstituentsActivity screen;
	private ListView list;

	private void openPage(int pageId) throws Exception {
		login();
		screen = open(ConstituentsActivity.class, extras("page_id", pageId));
		list = (ListView) screen.findViewById(R.id.list_view_stock);
		// The list fills after the screen opens, so rows are read only once it has some.
		waitFor(() -> count(list) > 0);
	}

	private String symbol(int row) {
		return text(list, row, R.id.text_view_symbol);
	}

	@Test
	public void categoryChoiceShowsItsConstituentsAndIsKept() throws Exception {
		// These arrays run in parallel by page: entry i holds the preference key, the first
		// symbols of categories 0 and 1, and the name of category 1, all for page id 8 + i.
		String[] keys = { "index_constituents_position", "industry_constituents_position", "etf_position" };
		String[][] firstSymbols = { { "00001", "00386" }, { "00005", "00012" }, { "02800", "02822" } };
		String[] secondCategory = { "Hang Seng China Enterprises Index", "Properties and Construction",
				"China A-share ETFs" };
		for (int i = 0; i < 3; i++) {
			final String[] first = firstSymbols[i];
			openPage(8 + i);
			assertEquals(first[0], symbol(0));
			assertEquals("Delayed 15 mins", text(screen, R.id.text_view_method));
			assertTrue(text(screen, R.id.text_view_last_update).endsWith("16:08"));

			((Spinner) screen.findViewById(R.id.spinner_type)).setSelection(1);
			// The new category loads later. Waiting on its first symbol, for example "00386" on
			// page 8, shows that the list was replaced.
			waitFor(() -> first[1].equals(symbol(0)));
			assertEquals(secondCategory[i], text(screen, R.id.text_view_type));
			assertEquals(1, screen.getSharedPreferences("MWinner", Context.MODE_PRIVATE).getInt(keys[i], 0));

			// A fresh screen must open on category 1 from the saved position, not on the first
			// category.
			openPage(8 + i);
			assertEquals(first[1], symbol(0));
			assertEquals(secondCategory[i], text(screen, R.id.text_view_type));
		}
	}

	@Test
	public void rowOpensTheQuote() throws Exception {
		openPage(10);
		// Position 2 is the third ETF row, whose quote is "03033".
		list.performItemClick(null, 2, 2);
		assertEquals("03033", opened(screen, QuoteActivity.class));
	}
}
