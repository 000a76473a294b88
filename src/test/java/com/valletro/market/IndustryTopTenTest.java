/*
 * Covers the industry top-ten screen, whose spinner position is kept in the "MWinner" preferences.
 * openList therefore waits for the expected first symbol of whichever industry the saved position
 * brings up, not just for rows. The first test changes that saved position and relies on it when
 * reopening.
 */
package com.valletro.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;
import android.widget.Spinner;

import com.valletro.dzh.IndustryTopTenActivity;
import com.valletro.dzh.QuoteActivity;
import com.valletro.trinity.R;

import org.junit.Test;

/** Industry top 10: the industry spinner (kept), its stocks, and a row to the quote. */
public class IndustryTopTenTest extends MarketTestCase {

	private IndustryTopTenActivity screen;
	private ListView list;

	private void openList(final String firstSymbol) throws Exception {
		login();
		screen = open(IndustryTopTenActivity.class, null);
		list = (ListView) screen.findViewById(R.id.list_view_stock);
		// Which industry loads depends on the saved position, so rows alone don't show that the
		// right list has arrived.
		waitFor(() -> count(list) > 0 && firstSymbol.equals(text(list, 0, R.id.text_view_symbol)));
	}

	@Test
	public void industryChoiceShowsItsStocksAndIsKept() throws Exception {
		// Finance, biggest gainers first
		openList("00388");
		assertEquals(7, count(list));
		assertEquals("Finance", text(screen, R.id.text_view_type));
		assertEquals("Delayed 15 mins", text(screen, R.id.text_view_method));
		assertTrue(text(screen, R.id.text_view_last_update).endsWith("16:08"));

		((Spinner) screen.findViewById(R.id.spinner_type)).setSelection(4);
		// Spinner position 4 is Information Technology, whose list of four starts with "08083".
		waitFor(() -> "08083".equals(text(list, 0, R.id.text_view_symbol)));
		assertEquals(4, count(list));
		assertEquals("Information Technology", text(screen, R.id.text_view_type));
		assertEquals(4, screen.getSharedPreferences("MWinner", Context.MODE_PRIVATE).getInt("industry_top_ten_position", 0));

		// Reopening waits for "08083", the first symbol of the saved industry, rather than
		// Finance.
		openList("08083");
		assertEquals("Information Technology", text(screen, R.id.text_view_type));
	}

	@Test
	public void rowOpensTheQuote() throws Exception {
		openList("00388");
		list.performItemClick(null, 1, 1);
		// The quote screen must receive the symbol of the tapped row.
		assertEquals(text(list, 1, R.id.text_view_symbol), opened(screen, QuoteActivity.class));
	}
}
