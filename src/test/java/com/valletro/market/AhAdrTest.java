/*
 * Tests the A+H and ADR list screens against the stub data. openList logs in, opens the screen and
 * waits until its list holds more than its two fixed rows. The assertions read row views by
 * position. Row 0 is the search header with the feed method and update time, and the last row is
 * the exchange-rate footer, so data rows sit between them.
 */
package com.valletro.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.valletro.dzh.ADRActivity;
import com.valletro.dzh.AHActivity;
import com.valletro.dzh.QuoteActivity;
import com.valletro.trinity.R;

import org.junit.Test;

/** A+H and ADR: the lists with their header and footer, the search box, and a row to the quote. */
public class AhAdrTest extends MarketTestCase {

	/**
	 * openList sets these fields, and replaces them when a test opens the second list.
	 */
	private Activity screen;
	private ListView list;

	private void openList(Class<? extends Activity> type, int listId) throws Exception {
		login();
		screen = open(type, null);
		list = (ListView) screen.findViewById(listId);
		// More than two rows means at least one data row has arrived between the header and the
		// footer.
		waitFor(() -> count(list) > 2);
	}

	/** Symbol of data row i (row 0 of the list is the search header). */
	private String symbol(int i) {
		// The +1 skips the header. The footer is not skipped, so i must stay below the count minus
		// 2.
		return text(list, i + 1, R.id.text_view_symbol);
	}

	@Test
	public void aPlusHListShowsMethodUpdatesAndRate() throws Exception {
		openList(AHActivity.class, R.id.list_view_a_h);
		// Seven data rows plus the header and footer.
		assertEquals(7 + 2, count(list));
		assertEquals("H share: delayed", text(list, 0, R.id.text_view_method_h));
		assertEquals("A share: delayed", text(list, 0, R.id.text_view_method_a));
		// Only the ending time is checked, so any text in front of it does not matter.
		assertTrue(text(list, 0, R.id.text_view_last_update_a).endsWith("16:08"));
		assertEquals("RMB/HKD exchange rate: 0.9205", text(list, count(list) - 1, R.id.text_view_exchange_rate));
	}

	@Test
	public void adrListShowsMethodUpdatesAndRate() throws Exception {
		openList(ADRActivity.class, R.id.list_view_adr);
		assertEquals(5 + 2, count(list));
		assertEquals("US share: delayed", text(list, 0, R.id.text_view_method_u));
		assertTrue(text(list, 0, R.id.text_view_last_update_h).endsWith("16:08"));
		assertEquals("USD/HKD exchange rate: 7.8150", text(list, count(list) - 1, R.id.text_view_exchange_rate));
	}

	@Test
	public void searchBoxFiltersBothLists() throws Exception {
		openList(AHActivity.class, R.id.list_view_a_h);
		((EditText) list.getAdapter().getView(0, null, list).findViewById(R.id.edit_text_input)).setText("bank");
		// The filter is applied after the text change, so the test polls for two data rows.
		waitFor(() -> count(list) == 2 + 2);
		assertEquals("03988", symbol(1));

		openList(ADRActivity.class, R.id.list_view_adr);
		((EditText) list.getAdapter().getView(0, null, list).findViewById(R.id.edit_text_input)).setText("0070");
		// 0070 leaves one ADR row, the one for 00700.
		waitFor(() -> count(list) == 1 + 2);
		assertEquals("00700", symbol(0));
	}

	@Test
	public void rowOpensTheQuote() throws Exception {
		openList(AHActivity.class, R.id.list_view_a_h);
		String symbol = symbol(0);
		// Position 1 is the first data row, and a tap on its H-share area opens the quote for that
		// symbol.
		list.getAdapter().getView(1, null, list).findViewById(R.id.layout_h_share).performClick();
		assertEquals(symbol, opened(screen, QuoteActivity.class));

		openList(ADRActivity.class, R.id.list_view_adr);
		// Here position 2, the second data row, is tapped, so the expected symbol is symbol(1).
		list.getAdapter().getView(2, null, list).findViewById(R.id.layout_h_share).performClick();
		assertEquals(symbol(1), opened(screen, QuoteActivity.class));
	}
}
