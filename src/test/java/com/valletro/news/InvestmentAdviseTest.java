/*
 * Tests the investment advice screen. It covers live picks for the chosen trend and signal, how
 * each choice is stored in the app preferences, and which taps send a new request. It also follows
 * a pick to its chart page, refreshes it, and goes on to the quote. A new request is detected by
 * whether the screen's dataRequest field refers to a different object.
 */
package com.valletro.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.valletro.android.AccountUtils;
import com.valletro.android.model.LivePick;
import com.valletro.dzh.DataRequest;
import com.valletro.dzh.InvestmentAdviseActivity;
import com.valletro.dzh.InvestmentAdviseChartActivity;
import com.valletro.dzh.QuoteActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Investment advice: live picks of the chosen trend and signal, a pick's chart page, and its quote. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentAdviseTest extends ScreenTestCase {

	@Test
	public void signalPicksChartAndQuote() throws Exception {
		InvestmentAdviseActivity screen = open(InvestmentAdviseActivity.class, null);
		ListView picks = list(screen, R.id.list_view_live_pick);
		waitFor(() -> count(picks) == 2);
		assertEquals("00700\nTencent Holdings", text(row(picks, 0), R.id.text_view_pick_1));

		// The choice is stored before its answer arrives: "advise_trend" becomes 1 and
		// "bearish_signal" becomes 8.
		screen.findViewById(R.id.button_death_cross).performClick();
		SharedPreferences prefs = app.getSharedPreferences("MWinner", Context.MODE_PRIVATE);
		assertEquals(1, prefs.getInt("advise_trend", 0));
		assertEquals(8, prefs.getInt("bearish_signal", 0));
		// firstPick returns "" while the list is empty, so the condition can be polled during the
		// reload without throwing.
		waitFor(() -> firstPick(picks).startsWith("02020"));
		assertEquals("09988\nAlibaba Group", text(row(picks, 1), R.id.text_view_pick_1));

		row(picks, 0).findViewById(R.id.layout_live_pick_1).performClick();
		Intent next = nextStarted(screen);
		// The tapped pick travels as a Serializable under "message" in the "bundle" extra.
		LivePick pick = (LivePick) next.getBundleExtra("bundle").getSerializable("message");
		assertEquals("02020", pick.getSymbol());
		InvestmentAdviseChartActivity chart = launch(next);
		assertEquals("Bearish signal", text(chart, R.id.text_view_title_bar_title));
		ShadowWebView web = web(chart);
		// The URL's trend and period are the stored choice (1 and 8), and the type is S8.
		assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().matches(".*/web/advisechart\\?.*symbol=02020&trend=1&period=8&type=S8"));
		chart.findViewById(R.id.button_refresh).performClick();
		// Refresh reloads the current page rather than loading a new URL.
		assertEquals(1, web.getReloadInvocations());

		chart.findViewById(R.id.button_done).performClick();
		// Done opens the quote for the pick's symbol and finishes the chart page.
		Intent quote = nextStarted(chart);
		assertEquals(QuoteActivity.class.getName(), quote.getComponent().getClassName());
		assertEquals("02020", quote.getBundleExtra("bundle").getString("symbol"));
		assertTrue(chart.isFinishing());
	}

	private static String firstPick(ListView picks) {
		// An empty list yields "" rather than reading a row that does not exist.
		return count(picks) == 0 ? "" : text(row(picks, 0), R.id.text_view_pick_1);
	}

	/** The trend or signal already shown sends nothing; a signal of the other trend switches the trend too. */
	@Test
	public void choicesAndTheirRequests() throws Exception {
		InvestmentAdviseActivity screen = open(InvestmentAdviseActivity.class, null);
		ListView picks = list(screen, R.id.list_view_live_pick);
		waitFor(() -> count(picks) == 2);
		// Tapping the trend and the signal already shown must leave this exact object in place;
		// assertSame compares identity.
		DataRequest shown = screen.dataRequest;
		screen.findViewById(R.id.layout_bullish).performClick();
		screen.findViewById(R.id.button_head_shoulders_bottom).performClick();
		assertSame(shown, screen.dataRequest);

		screen.findViewById(R.id.layout_bearish).performClick();
		waitFor(() -> firstPick(picks).startsWith("00016"));
		// Golden cross is a bullish signal, so choosing it from the bearish view also switches the
		// trend, as the stored values below show.
		screen.findViewById(R.id.button_golden_cross).performClick();
		waitFor(() -> firstPick(picks).startsWith("00857"));
		assertEquals(1, count(picks));
		// Read through AccountUtils, the same stored settings the death-cross test read directly:
		// trend 5 and bullish signal 8.
		assertEquals(5, AccountUtils.getAccountInfo(app).getAdviseTrend());
		assertEquals(8, AccountUtils.getAccountInfo(app).getBullishSignal());
	}
}
