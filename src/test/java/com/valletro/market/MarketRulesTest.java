/*
 * Checks the rules the market screens share. A screen opened without a session starts the login
 * screen and finishes, and a home without start-up data goes back through the start screen. A
 * failed start-up shows an error and starts nothing. Bad symbols and bad input change nothing, a
 * stored category past the end falls back to the first, and picking the current language again
 * does nothing. Each test sets up its state through login(), the "MWinner" preferences or the app
 * before opening the screen it checks.
 */
package com.valletro.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.valletro.dzh.ADRActivity;
import com.valletro.dzh.AHActivity;
import com.valletro.dzh.BasicFundamentalsActivity;
import com.valletro.dzh.CommoditiesActivity;
import com.valletro.dzh.ConstituentsActivity;
import com.valletro.dzh.CorporateEventsActivity;
import com.valletro.dzh.HomeActivity;
import com.valletro.dzh.IPOListActivity;
import com.valletro.dzh.IndicesActivity;
import com.valletro.dzh.IndustryTopTenActivity;
import com.valletro.dzh.InvestmentAdviseActivity;
import com.valletro.dzh.PortfolioAnywhereActivity;
import com.valletro.dzh.PortfolioAnywhereAddPortfolioActivity;
import com.valletro.dzh.PowerSavingModeActivity;
import com.valletro.dzh.SponsorPerformanceActivity;
import com.valletro.dzh.StartActivity;
import com.valletro.dzh.WeekHighLowActivity;
import com.valletro.enterprise.EnterpriseLoginActivity;
import com.valletro.trinity.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The checks the market-data jobs rest on: session, start-up data, bad input, stale settings. */
public class MarketRulesTest extends MarketTestCase {

	@Test
	public void withoutSessionTheLoginOpensAndWithoutStartupDataTheAppStartsAgain() throws Exception {
		// There is no login() here, so the screen opens without a session.
		IndicesActivity indices = open(IndicesActivity.class, null);
		assertEquals(EnterpriseLoginActivity.class.getName(), nextStarted(indices).getComponent().getClassName());
		assertTrue(indices.isFinishing());

		login();
		// Opening home directly, rather than through home(), leaves the app without start-up data.
		HomeActivity home = open(HomeActivity.class, null);
		Intent start = nextStarted(home);
		assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
		assertTrue(home.isFinishing());
		// Launching the start intent leads on to a new home, which shows the quote tab's first
		// entry.
		HomeActivity restored = launch(nextStarted(launch(start)));
		assertEquals("HK Quote", text((ListView) restored.findViewById(R.id.list_view_home_menu), 1, R.id.text_view_title));
	}

	@Test
	public void titleBarsShowTheScreensNames() throws Exception {
		login();
		// Each row holds a screen class, its extras or null, and the text its title bar must show.
		// The two constituents rows show that the title follows the page id.
		Object[][] screens = { { IndicesActivity.class, null, "Indices" },
				{ ConstituentsActivity.class, extras("page_id", 8), "Index Constituents" },
				{ ConstituentsActivity.class, extras("page_id", 10), "ETFs" }, { AHActivity.class, null, "A + H" },
				{ ADRActivity.class, null, "ADR" }, { WeekHighLowActivity.class, null, "52-Week High/Low" },
				{ IPOListActivity.class, extras("page_id", 37), "IPOs" }, { CommoditiesActivity.class, null, "Commodities" },
				{ SponsorPerformanceActivity.class, null, "Sponsor Performance" },
				{ IndustryTopTenActivity.class, null, "Industry Top 10" },
				{ PortfolioAnywhereActivity.class, null, "Portfolio Anywhere" },
				{ PortfolioAnywhereAddPortfolioActivity.class, null, "Add Portfolio" },
				{ PowerSavingModeActivity.class, null, "Power Saving Mode" },
				{ CorporateEventsActivity.class, null, "Corporate Events" },
				{ InvestmentAdviseActivity.class, null, "Investment Advice" } };
		for (Object[] screen : screens) {
			Activity opened = open((Class<Activity>) screen[0], (Bundle) screen[1]);
			assertEquals(screen[2], text(opened, R.id.text_view_title_bar_title));
		}
	}

	@Test
	public void startupFailureShowsErrorAndClosesStart() throws Exception {
		// Binding port 0 gets a free port. Closing the socket leaves an address with no listener,
		// so the start-up request cannot connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// The server address is stored before StartActivity is built, so start-up uses it.
		app().getSharedPreferences("MWinner", 0).edit()
				.putString("server_url", "http://localhost:" + closed.getLocalPort() + "/").commit();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cannot connect to the server. Please try again later.",
				shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
		// Dismissing the error closes the start screen. No next screen is started and no start-up
		// data is kept.
		waitFor(() -> start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
		assertNull(app().getStartupData());
	}

	@Test
	public void badSymbolsAreIgnored() throws Exception {
		login();
		// Symbol "700" loads Tencent Holdings and is shown padded as "00700".
		BasicFundamentalsActivity screen = open(BasicFundamentalsActivity.class, extras("symbol", "700"));
		waitFor(() -> "Tencent Holdings".equals(text(screen, R.id.text_view_name)));
		screen.findViewById(R.id.button_bf_related_warrants).performClick();
		ListView warrants = (ListView) screen.findViewById(R.id.list_view_warrant_cbbc);
		waitFor(() -> count(warrants) == 2);
		// a name cell, and the empty put cell of the second row
		warrants.getAdapter().getView(0, null, warrants).findViewById(R.id.text_view_symbol_2).performClick();
		// Neither the name cell of the first row nor the empty put cell of the second row starts a
		// screen.
		warrants.getAdapter().getView(1, null, warrants).findViewById(R.id.text_view_symbol_4).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen.findViewById(R.id.view_input).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		// Empty and non-numeric input are both refused: the dialog stays open and the shown symbol
		// remains "00700".
		String[] inputs = { "", "abc" };
		for (int i = 0; i < inputs.length; i++) {
			// A new one-element array is passed on each find call.
			BasicFundamentalsTest.find(root, EditText.class, new int[1]).setText(inputs[i]);
			BasicFundamentalsTest.find(root, Button.class, new int[1]).performClick();
			assertTrue(dialog.isShowing());
		}
		assertEquals("00700", text(screen, R.id.edit_text_input));
	}

	@Test
	public void savedCategoryPastTheEndFallsBackToFirst() throws Exception {
		// Position 12 is stored before the screen opens, so the position is already past the end
		// of the category list when the screen reads it.
		app().getSharedPreferences("MWinner", 0).edit().putInt("index_constituents_position", 12).commit();
		login();
		ConstituentsActivity screen = open(ConstituentsActivity.class, extras("page_id", 8));
		ListView list = (ListView) screen.findViewById(R.id.list_view_stock);
		waitFor(() -> count(list) > 0);
		// The fallback is the first category, the same one a first open shows, starting with
		// "00001".
		assertEquals("Hang Seng Index", text(screen, R.id.text_view_type));
		assertEquals("00001", text(list, 0, R.id.text_view_symbol));
	}

	@Test
	public void pickingTheCurrentLanguageChangesNothing() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.tab_settings).performClick();
		((ListView) home.findViewById(R.id.list_view_home_menu)).performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Language 0 is the one in use, as no language has been stored.
		dialog.getListView().performItemClick(null, 0, 0);
		assertTrue(!dialog.isShowing());
		// Idling the main looper runs posted work, so a new home would already have been started
		// if the pick had triggered one.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(0, home.getSharedPreferences("MWinner", Context.MODE_PRIVATE).getInt("language", 0));
		// The enterprise menus are still there after the pick.
		assertTrue(app().getEnterpriseMenus() != null);
	}
}
