/*
 * Covers the IPO lists for the current, upcoming and listed pages, which use page ids 35, 36 and
 * 37. Row 0 of each list is a header holding the search box, the sort controls and the data
 * method. openPage therefore waits for rows + 1 items, and symbols joins the symbols from row 1
 * on. Sorting and searching go through header views built with the adapter's getView.
 */
package com.valletro.market;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valletro.dzh.IPOListActivity;
import com.valletro.dzh.IndustryTopTenActivity;
import com.valletro.dzh.QuoteActivity;
import com.valletro.trinity.R;

import org.junit.Test;

/** IPOs: current, upcoming and listed lists, the search box, the sorts, and taps to quote and industry. */
public class IpoTest extends MarketTestCase {

	private IPOListActivity screen;
	private ListView list;

	private void openPage(int pageId, final int rows) throws Exception {
		login();
		screen = open(IPOListActivity.class, extras("page_id", pageId));
		list = (ListView) screen.findViewById(R.id.list_view_ipo);
		// With 2 IPOs, for example, page 35 is ready at 3 items.
		waitFor(() -> count(list) == rows + 1);
	}

	/** Symbols of the rows after the header, joined. */
	private String symbols() {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < count(list); i++) {
			sb.append(i > 1 ? "," : "").append(text(list, i, R.id.text_view_symbol));
		}
		return sb.toString();
	}

	private void sortBy(int id) {
		// The header view is built afresh from the adapter each time, and its sort control is
		// clicked.
		list.getAdapter().getView(0, null, list).findViewById(id).performClick();
	}

	@Test
	public void threePagesListTheirIpos() throws Exception {
		openPage(35, 2);
		assertEquals("02533,02531", symbols());
		openPage(36, 1);
		assertEquals("Peakview Semiconductor", text(list, 1, R.id.text_view_name));
		openPage(37, 3);
		assertEquals("02517,02511,02505", symbols());
		assertEquals("Delayed 15 mins", text(list, 0, R.id.text_view_method));
	}

	@Test
	public void searchBoxFiltersTheList() throws Exception {
		openPage(35, 2);
		EditText search = (EditText) list.getAdapter().getView(0, null, list).findViewById(R.id.edit_text_input);
		search.setText("jade");
		// "jade" keeps one IPO, giving two items with the header. "zzz" leaves only the header,
		// and clearing the text brings both rows back, giving 3.
		waitFor(() -> count(list) == 2);
		assertEquals("02533", symbols());
		search.setText("zzz");
		waitFor(() -> count(list) == 1);
		search.setText("");
		waitFor(() -> count(list) == 3);
	}

	@Test
	public void listedIposSortByDateFirstDayAndAccumulated() throws Exception {
		openPage(37, 3);
		sortBy(R.id.ipo_sort_type_list_date);
		// The list opens as 02517,02511,02505, and two clicks on the date control reverse it.
		sortBy(R.id.ipo_sort_type_list_date);
		assertEquals("02505,02511,02517", symbols());
		sortBy(R.id.ipo_sort_type_first_day);
		assertEquals("02505,02517,02511", symbols());
		sortBy(R.id.ipo_sort_type_acc_perchange);
		assertEquals("02517,02505,02511", symbols());
	}

	@Test
	public void rowOpensQuoteAndIndustryOpensTopTen() throws Exception {
		openPage(35, 2);
		// The description area of a row opens that row's quote.
		list.getAdapter().getView(1, null, list).findViewById(R.id.layout_ipo_desp).performClick();
		assertEquals("02533", opened(screen, QuoteActivity.class));

		openPage(35, 2);
		list.getAdapter().getView(2, null, list).findViewById(R.id.text_view_industry_name).performClick();
		Intent next = nextStarted(screen);
		// Tapping an industry name passes that name to the top-ten screen, which then shows that
		// industry and its two stocks.
		assertEquals("Industrials", next.getBundleExtra("bundle").getString("industry_name"));
		IndustryTopTenActivity top = launch(next);
		ListView stocks = (ListView) top.findViewById(R.id.list_view_stock);
		waitFor(() -> count(stocks) == 2);
		assertEquals("00144", text(stocks, 0, R.id.text_view_symbol));
		assertEquals("Industrials", text(top, R.id.text_view_type));
	}
}
