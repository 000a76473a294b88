/*
 * Covers the indices screen. openIndices logs in, opens the screen and waits for the four Hong
 * Kong rows, and symbol reads one row. The Hong Kong, China and world tabs refill the same list,
 * while the CSI tab hides the list and shows a web view. Each test therefore waits on the row
 * count of a tab before reading its rows.
 */
package com.valletro.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.valletro.dzh.IndicesActivity;
import com.valletro.dzh.StockChartActivity;
import com.valletro.trinity.R;

import org.junit.Test;

/** Indices: the four market tabs, the last column, refresh, and a row to the chart. */
public class IndicesTest extends MarketTestCase {

	private IndicesActivity screen;
	private ListView list;

	private void openIndices() throws Exception {
		login();
		screen = open(IndicesActivity.class, null);
		list = (ListView) screen.findViewById(R.id.list_view_indices);
		// Four rows mark the Hong Kong tab as loaded, since the row count is the only sign that a
		// tab has finished filling.
		waitFor(() -> count(list) == 4);
	}

	private String symbol(int row) {
		return text(list, row, R.id.text_view_symbol);
	}

	@Test
	public void marketTabsShowTheirIndices() throws Exception {
		openIndices();
		assertEquals("HSI", symbol(0));
		assertEquals("Hong Kong indices", text(screen, R.id.text_view_method));
		assertTrue(text(screen, R.id.text_view_last_update).endsWith("16:08"));

		screen.findViewById(R.id.textView_china).performClick();
		waitFor(() -> count(list) == 3);
		assertEquals("000001.SH", symbol(0));

		screen.findViewById(R.id.textView_world).performClick();
		// The world list has 11 rows, with region headers at positions 0, 4 and 7, so the first
		// index, N225, sits at position 1.
		waitFor(() -> count(list) == 11);
		assertEquals("Asia", text(list, 0, R.id.text_view_header));
		assertEquals("N225", symbol(1));
		assertEquals("Europe", text(list, 4, R.id.text_view_header));
		assertEquals("America", text(list, 7, R.id.text_view_header));

		screen.findViewById(R.id.textView_csi).performClick();
		WebView web = (WebView) screen.findViewById(R.id.webview_csi);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		// The web view's address carries the language, here English.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("web/csi?lang=en"));
	}

	@Test
	public void lastColumnSwitchesBetweenChangeAndLowHigh() throws Exception {
		openIndices();
		assertEquals("+649.82 (+3.55)", text(list, 0, R.id.text_view_change));
		// Clicking the header toggles the last column between change and low/high for the same
		// rows.
		screen.findViewById(R.id.text_view_last_column).performClick();
		assertEquals("Low / High", text(screen, R.id.text_view_last_column));
		assertEquals("18461.51 - 18982.43", text(list, 0, R.id.text_view_change));
		screen.findViewById(R.id.text_view_last_column).performClick();
		assertEquals("+649.82 (+3.55)", text(list, 0, R.id.text_view_change));

		// A tab switch resets the column: after toggling to low/high and picking China, the header
		// is back to change.
		screen.findViewById(R.id.text_view_last_column).performClick();
		screen.findViewById(R.id.textView_china).performClick();
		assertEquals("Chg / Chg%", text(screen, R.id.text_view_last_column));
		waitFor(() -> count(list) == 3);
		screen.findViewById(R.id.text_view_last_column).performClick();
		assertEquals("Low / High", text(screen, R.id.text_view_last_column));
	}

	@Test
	public void refreshReloadsCsiPage() throws Exception {
		openIndices();
		screen.findViewById(R.id.textView_csi).performClick();
		WebView web = (WebView) screen.findViewById(R.id.webview_csi);
		// A blank page is loaded first in each of the two rounds. Refresh must then reload the CSI
		// address every time and keep the CSI tab selected.
		for (int i = 0; i < 2; i++) {
			web.loadUrl("about:blank");
			screen.findViewById(R.id.button_refresh).performClick();
			assertTrue(shadowOf(web).getLastLoadedUrl().contains("web/csi"));
			assertTrue(screen.findViewById(R.id.textView_csi).isSelected());
		}
	}

	@Test
	public void hongKongAndChinaRowsOpenTheChart() throws Exception {
		openIndices();
		list.performItemClick(null, 1, 1);
		assertEquals("HSCEI.HK", opened(screen, StockChartActivity.class));
		// A fresh screen is opened so that the China tab is picked from the Hong Kong starting
		// state.
		openIndices();
		screen.findViewById(R.id.textView_china).performClick();
		waitFor(() -> count(list) == 3);
		list.performItemClick(null, 0, 0);
		assertEquals("000001.SH", opened(screen, StockChartActivity.class));
	}
}
