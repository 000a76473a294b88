/*
 * Checks the quote, teletext, chart, latest-search and my-portfolio screens, reached through the
 * home menu the way a user reaches them. Most tests call loggedIn, build the home screen with
 * teletext mode on or off, launch the Intent a menu entry or list row starts, and wait until the
 * text or rows arrive before asserting. One test skips loggedIn to check that, with no session,
 * the screens send the user to the login screen and close.
 */
package com.valletro.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.valletro.android.AccountUtils;
import com.valletro.android.ActivityHelper;
import com.valletro.android.data.AccountInfo;
import com.valletro.dzh.ConstituentsActivity;
import com.valletro.dzh.DividendHistoryActivity;
import com.valletro.dzh.HomeActivity;
import com.valletro.dzh.IndustryTopTenActivity;
import com.valletro.dzh.LatestSearchActivity;
import com.valletro.dzh.MyPortfolioActivity;
import com.valletro.dzh.PortfolioAnywhereAddStockActivity;
import com.valletro.dzh.QuoteActivity;
import com.valletro.dzh.StockChartActivity;
import com.valletro.dzh.TeletextActivity;
import com.valletro.dzh.WeekHighLowActivity;
import com.valletro.enterprise.EnterpriseLoginActivity;
import com.valletro.trinity.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The quote, teletext, chart, latest-search and my-portfolio screens, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class QuoteScreensTest extends ScreenTestCase {

	@Test
	public void quoteFromHomeMenuAndConstituentRow() throws Exception {
		loggedIn();
		HomeActivity home = home("Teletext=N");
		QuoteActivity quote = launch(menu(home, R.id.tab_teletext, "HK Quote"));
		enter(quote, R.id.edit_text_symbol, "5", R.id.button_go);
		// The name is the field waited on; the price, change and volume are read only after it.
		waitFor(() -> text(quote, R.id.text_view_name).equals("00005 HSBC Holdings"));
		assertEquals("62.85", text(quote, R.id.text_view_last));
		assertEquals("+0.75 (+1.21)", text(quote, R.id.text_view_change));
		assertEquals("92601432", text(quote, R.id.text_view_volume));
		// Only the ending is fixed, because the update time comes before the delay note.
		assertTrue(text(quote, R.id.text_view_update_time).endsWith("Delayed 15 mins"));

		ConstituentsActivity list = launch(menu(home, R.id.tab_teletext, "Index Constituents"));
		ListView stocks = (ListView) list.findViewById(R.id.list_view_stock);
		waitFor(() -> stocks.getAdapter().getCount() > 0);
		// Uses the first constituent's full row text both as the text to tap and as the expected
		// start of that quote.
		String row = text(stocks.getAdapter().getView(0, null, stocks));
		QuoteActivity fromRow = launch(tap(list, stocks, row));
		waitFor(() -> text(fromRow, R.id.text_view_name).length() > 0);
		// The row begins with the code and name the opened quote shows.
		assertTrue(row, row.startsWith(text(fromRow, R.id.text_view_name)));
	}

	@Test
	public void teletextModeOpensTeletextFromMenuAndLists() throws Exception {
		loggedIn();
		// "Teletext=Y" turns teletext mode on, so stock rows open the teletext page instead of the
		// quote screen.
		HomeActivity home = home("Teletext=Y");
		TeletextActivity empty = launch(menu(home, R.id.tab_teletext, "Teletext"));
		// Opened from the menu with no stock chosen, the teletext page is empty.
		assertEquals("", text(empty, R.id.text_view_teletext));
		IndustryTopTenActivity top = launch(menu(home, R.id.tab_hk_stocks, "Industry Top 10"));
		ListView stocks = (ListView) top.findViewById(R.id.list_view_stock);
		waitFor(() -> stocks.getAdapter().getCount() > 0);
		TeletextActivity page = launch(tap(top, stocks, "HSBC"));
		waitFor(() -> text(page, R.id.text_view_teletext).startsWith("00005  HSBC Holdings\n"));
		// The teletext page is fixed-width text, with the label and value padded by spaces on one
		// line.
		assertTrue(text(page, R.id.text_view_teletext).contains("\nLast      62.85\n"));

		WeekHighLowActivity week = launch(menu(home, R.id.tab_hk_stocks, "52-Week High/Low"));
		ListView highs = (ListView) week.findViewById(R.id.list_view_week_high_low);
		waitFor(() -> highs.getAdapter().getCount() > 0);
		// An empty string is contained in every row's text, so tap picks the first row.
		assertEquals(TeletextActivity.class.getName(), component(tap(week, highs, "")));
	}

	@Test
	public void stockChartOfTypedSymbol() throws Exception {
		loggedIn();
		StockChartActivity chart = launch(menu(home("Teletext=N"), R.id.tab_teletext, "Stock Chart"));
		assertEquals(chart.getString(R.string.stock_chart_no_symbol), text(chart, R.id.text_view_message));
		enter(chart, R.id.edit_text_symbol, "700", R.id.button_go);
		String url = shadowOf((WebView) chart.findViewById(R.id.web_view)).getLastLoadedUrl();
		// The URL is the ChartUrl from /datalink plus "?symbol=" and the code as typed, without
		// zeros. startsWith allows further parameters after it.
		assertTrue(url, url.startsWith(app().getChartUrl() + "?symbol=700"));
		// Fetches the chart page itself to check that it names the stock with its padded code.
		assertTrue(ActivityHelper.fetchContent(app(), url).contains("Tencent Holdings (00700)"));
	}

	@Test
	public void latestSearchListsQuotedStocksAndOpensOne() throws Exception {
		loggedIn();
		HomeActivity home = home("Teletext=N");
		// Each lookup is waited on before the next one starts, so both stocks are recorded in
		// order: 5, then 700.
		for (String symbol : new String[] { "5", "700" }) {
			QuoteActivity quote = launch(menu(home, R.id.tab_teletext, "HK Quote"));
			enter(quote, R.id.edit_text_symbol, symbol, R.id.button_go);
			waitFor(() -> text(quote, R.id.text_view_name).length() > 0);
		}
		LatestSearchActivity latest = launch(menu(home, R.id.tab_teletext, "Latest Search"));
		ListView list = (ListView) latest.findViewById(R.id.list_view_quotes);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The most recent search comes first: 00700 above 00005.
		assertTrue(rows(list), rows(list).matches("00700 Tencent Holdings 375.40 .*\n00005 HSBC Holdings 62.85 .*\n"));
		Intent quote = tap(latest, list, "00005");
		assertEquals(QuoteActivity.class.getName(), component(quote));
		assertEquals("00005", quote.getBundleExtra("bundle").getString("symbol"));
	}

	@Test
	public void myPortfolioShowsWatchListUnderSavedName() throws Exception {
		loggedIn();
		AccountInfo info = AccountUtils.getAccountInfo(app());
		info.addWatchListStock(941);
		info.addWatchListStock(5);
		AccountUtils.saveWatchList(app(), info);
		// The name is saved separately from the watch list, with its own call.
		info.setPortfolioName("Family");
		AccountUtils.savePortfolioName(app(), info);
		MyPortfolioActivity mine = launch(menu(home("Teletext=N"), R.id.tab_teletext, "My Portfolio"));
		// The title shows the saved name followed by " Portfolio".
		assertEquals("Family Portfolio", text(mine, R.id.text_view_title_bar_title));
		ListView list = (ListView) mine.findViewById(R.id.list_view_quotes);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// 941 was added before 5, yet 00005 is listed first, so the list is in code order and not
		// in the order the stocks were added.
		assertTrue(rows(list), rows(list).matches("00005 HSBC Holdings .*\n00941 China Mobile .*\n"));
		assertEquals("00941", tap(mine, list, "00941").getBundleExtra("bundle").getString("symbol"));
	}

	@Test
	public void symbolMistakesShowMessages() throws Exception {
		loggedIn();
		HomeActivity home = home("Teletext=N");
		QuoteActivity quote = launch(menu(home, R.id.tab_teletext, "HK Quote"));
		String invalid = quote.getString(R.string.quote_invalid_symbol);
		assertEquals("", text(quote, R.id.text_view_message));
		enter(quote, R.id.edit_text_symbol, "5", R.id.button_go);
		waitFor(() -> text(quote, R.id.text_view_name).length() > 0);
		enter(quote, R.id.edit_text_symbol, "5a", R.id.button_go);
		// "5a" is refused before any lookup: the invalid-symbol message is set at once and the
		// earlier name is cleared.
		assertEquals(invalid, text(quote, R.id.text_view_message));
		assertEquals("", text(quote, R.id.text_view_name));
		// A symbol of only a space is refused the same way.
		enter(quote, R.id.edit_text_symbol, " ", R.id.button_go);
		assertEquals(invalid, text(quote, R.id.text_view_message));
		enter(quote, R.id.edit_text_symbol, "99999", R.id.button_go);
		// "99999" is well formed, so it is looked up, and only the answer brings the no-data
		// message.
		waitFor(() -> text(quote, R.id.text_view_message).equals(quote.getString(R.string.quote_no_data)));

		DividendHistoryActivity history = launch(menu(home, R.id.tab_hk_stocks, "Dividend History"));
		enter(history, R.id.edit_text_symbol, "HSBC", R.id.button_go);
		// Dividend History refuses a name typed in place of a code with the same message as the
		// quote screen.
		assertEquals(invalid, text(history, R.id.text_view_message));
	}

	@Test
	public void withoutSessionScreensOpenLogin() throws Exception {
		// loggedIn is not called, so the app has no session, and each screen starts the login
		// screen and finishes.
		for (Class<? extends Activity> screen : Arrays.asList(QuoteActivity.class, MyPortfolioActivity.class, PortfolioAnywhereAddStockActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			assertEquals(EnterpriseLoginActivity.class.getName(), component(nextStarted(activity)));
			assertTrue(activity.isFinishing());
		}
	}
}
