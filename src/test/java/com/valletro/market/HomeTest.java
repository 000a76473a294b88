/*
 * Exercises the home screen through its menu list. home() supplies a started screen, title reads a
 * row past the ad header, and tap clicks that row and returns the intent it started, so menu index
 * i always maps to list position i + 1. Tabs change which entries the one list holds, and settings
 * dialogs write to the "MWinner" preferences. Enterprise entries come from start-up data or a
 * later "17" packet. The language and push tests follow a started intent into a newly launched
 * home.
 */
package com.valletro.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;
import com.valletro.android.ActivityHelper;
import com.valletro.android.model.EnterpriseMenu;
import com.valletro.dzh.AHActivity;
import com.valletro.dzh.BasicFundamentalsActivity;
import com.valletro.dzh.ConstituentsActivity;
import com.valletro.dzh.DataRequest;
import com.valletro.dzh.DisclaimerActivity;
import com.valletro.dzh.DividendHistoryActivity;
import com.valletro.dzh.ForexActivity;
import com.valletro.dzh.HKTopActivity;
import com.valletro.dzh.HomeActivity;
import com.valletro.dzh.IndicesActivity;
import com.valletro.dzh.IndustryTopTenActivity;
import com.valletro.dzh.LandingActivity;
import com.valletro.dzh.LatestSearchActivity;
import com.valletro.dzh.MyPortfolioActivity;
import com.valletro.dzh.NewsHeadlineActivity;
import com.valletro.dzh.QuoteActivity;
import com.valletro.dzh.StockChartActivity;
import com.valletro.dzh.StocksFinderActivity;
import com.valletro.dzh.WeekHighLowActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Vector;

/** The home screen: tabs, menu entries, settings, enterprise web entries, start-up data, push settings. */
public class HomeTest extends MarketTestCase {

	private static ListView menu(HomeActivity home) {
		return (ListView) home.findViewById(R.id.list_view_home_menu);
	}

	/** Title of menu row i (row 0 is the ad header). */
	private static String title(HomeActivity home, int i) {
		return text(menu(home), i + 1, R.id.text_view_title);
	}

	/**
	 * Both position and id are i + 1 to skip the ad header, and the intent is read back from what
	 * the screen started.
	 */
	private static Intent tap(HomeActivity home, int i) throws Exception {
		menu(home).performItemClick(null, i + 1, i + 1);
		return nextStarted(home);
	}

	@Test
	public void tabChoiceIsSavedAndRestored() throws Exception {
		HomeActivity home = home();
		// A fresh home opens on the quote tab.
		assertEquals("HK Quote", title(home, 0));
		home.findViewById(R.id.tab_hk_stocks).performClick();
		assertEquals("Indices", title(home, 0));
		assertEquals("News", title(home, 1));
		home.findViewById(R.id.tab_enterprise).performClick();
		assertEquals("Trading", title(home, 0));
		home.findViewById(R.id.tab_settings).performClick();
		assertEquals("Disclaimer", title(home, 3));

		// A second home() opens on the settings tab, so the last tab choice outlives the screen.
		assertEquals("Language", title(home(), 0));
	}

	@Test
	public void menuEntriesOpenTheirScreens() throws Exception {
		HomeActivity home = home();
		Class[] quoteTab = { QuoteActivity.class, StockChartActivity.class, LatestSearchActivity.class,
				MyPortfolioActivity.class, HKTopActivity.class, ConstituentsActivity.class,
				ConstituentsActivity.class, ConstituentsActivity.class, AHActivity.class, ForexActivity.class,
				StocksFinderActivity.class };
		// Each tap is checked against the class at the same index.
		for (int i = 0; i < quoteTab.length; i++) {
			Intent next = tap(home, i);
			assertEquals(quoteTab[i].getName(), next.getComponent().getClassName());
			// Rows 5 to 7 open the constituents screen with page ids 8, 9 and 10; for example, row
			// 6 gives 3 + 6 = 9. Every other row starts its screen with no bundle.
			if (i >= 5 && i <= 7) {
				assertEquals(3 + i, next.getBundleExtra("bundle").getInt("page_id"));
			} else {
				assertTrue(!next.hasExtra("bundle"));
			}
		}
		home.findViewById(R.id.tab_hk_stocks).performClick();
		Class[] marketTab = { IndicesActivity.class, NewsHeadlineActivity.class, DividendHistoryActivity.class,
				BasicFundamentalsActivity.class, WeekHighLowActivity.class, IndustryTopTenActivity.class };
		for (int i = 0; i < marketTab.length; i++) {
			assertEquals(marketTab[i].getName(), tap(home, i).getComponent().getClassName());
		}
		home.findViewById(R.id.tab_settings).performClick();
		assertEquals(DisclaimerActivity.class.getName(), tap(home, 3).getComponent().getClassName());
	}

	@Test
	public void dataUpdateModeIsChosenAndSaved() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.tab_settings).performClick();
		assertEquals("Data Update", title(home, 1));
		// List position 2 is the Data Update row at menu index 1. Choosing item 1 in its dialog
		// must reach both the saved preference and the app's configuration.
		menu(home).performItemClick(null, 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals(1, home.getSharedPreferences("MWinner", Context.MODE_PRIVATE).getInt("data_update_mode", 0));
		assertEquals(1, home.appConfig.getDataUpdateMode());
	}

	@Test
	public void portfolioNameIsSetTrimmedAndCutAndABlankNameChangesNothing() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.tab_settings).performClick();
		assertEquals("Portfolio Name", title(home, 2));
		// The first name sets the portfolio name. The second, all blanks, is submitted the same
		// way and must leave the name unchanged.
		for (String name : new String[] { "  My Long Portfolio ", "   " }) {
			menu(home).performItemClick(null, 3, 3);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText(name);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs the work the dialog button posted before the next round
			// starts.
			shadowOf(Looper.getMainLooper()).idle();
		}
		home.findViewById(R.id.tab_teletext).performClick();
		// "  My Long Portfolio " trims to "My Long Portfolio" and is cut to its first ten
		// characters, "My Long Po". The row shows that text followed by " Portfolio".
		assertEquals("My Long Po Portfolio", title(home, 3));
		login();
		// The portfolio screen opens only with a session, hence the login before the tap.
		MyPortfolioActivity mine = launch(tap(home, 3));
		assertEquals("My Long Po Portfolio", text(mine, R.id.text_view_title_bar_title));
	}

	@Test
	public void languageChangeIsSavedClearsCookiesAndReopensHomeInThatLanguage() throws Exception {
		HomeActivity home = home();
		login();
		// The cookie is set once and must be gone after every language change.
		CookieManager.getInstance().setCookie("http://localhost/", "sid=1");
		// tab, menu entry, then the title and back button of a screen opened from home
		String[][] texts = { { "設定", "語言", "52週高/低", "返回" }, { "设置", "语言", "52周高/低", "返回" },
				{ "Settings", "Language", "52-Week High/Low", "Back" } };
		// Each pick differs from the language in use before it, starting from 0. Picking the
		// current language starts no screen, and nextStarted would then have nothing to return.
		// The run ends back on 0.
		int[] languages = { 1, 2, 0 };
		for (int i = 0; i < languages.length; i++) {
			home.findViewById(R.id.tab_settings).performClick();
			menu(home).performItemClick(null, 1, 1);
			ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, languages[i], languages[i]);
			assertNull(CookieManager.getInstance().getCookie("http://localhost/"));
			assertEquals(languages[i], home.getSharedPreferences("MWinner", Context.MODE_PRIVATE).getInt("language", 0));
			// The language change starts a new home, and the checks go on against that screen.
			home = launch(nextStarted(home));
			home.findViewById(R.id.tab_settings).performClick();
			assertEquals(texts[i][0] + " " + texts[i][1], text(home, R.id.tab_settings) + " " + title(home, 0));
			// Only the first language also checks the localized title of an enterprise entry.
			if (i == 0) {
				home.findViewById(R.id.tab_enterprise).performClick();
				assertEquals("研究報告", title(home, 3));
			}
			home.findViewById(R.id.tab_hk_stocks).performClick();
			// Market-tab row 4 opens the 52-week screen, whose title and back button must follow
			// the language too.
			WeekHighLowActivity week = launch(tap(home, 4));
			assertEquals(texts[i][2] + " " + texts[i][3],
					text(week, R.id.text_view_title_bar_title) + " " + text(week, R.id.button_title_bar_back));
		}
	}

	@Test
	public void enterpriseWebEntryOpensWebScreen() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.tab_enterprise).performClick();
		// Before any "17" packet, row 4 is the bundled IPO entry.
		assertEquals("IPO Subscription", title(home, 4));
		Intent next = tap(home, 4);
		assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
		// The bundle carries the entry's title and, under "message", the address that the web
		// screen then loads.
		assertEquals("IPO Subscription", next.getBundleExtra("bundle").getString("title"));
		String url = "http://localhost:8765/web/ipo_subscription";
		assertEquals(url, next.getBundleExtra("bundle").getString("message"));
		LandingActivity web = launch(next);
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	/** Packet "17" after the start: the enterprise tab holds the three fixed and the received entries. */
	private HomeActivity receiveEnterpriseMenus() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.tab_enterprise).performClick();
		// onDataLoaded is called directly with packet id "17" and two entries, each a title and an
		// address separated by ';'.
		home.onDataLoaded("17", new Vector(Arrays.asList(new EnterpriseMenu("Research Reports;http://localhost/web/research"),
				new EnterpriseMenu("Promotions;http://localhost/web/promotions"))));
		return home;
	}

	@Test
	public void enterpriseMenusReceivedAfterTheStartAreNotAddedTwice() throws Exception {
		// The count is one ad header, three fixed entries and the two received ones. Adding the
		// received entries a second time would give more than six rows.
		assertEquals(1 + 5, count(menu(receiveEnterpriseMenus())));
	}

	@Test
	public void enterpriseMenusReceivedReplaceTheBundledOnes() throws Exception {
		HomeActivity home = receiveEnterpriseMenus();
		// Index 4, which held the bundled IPO entry, now shows the second received entry and opens
		// its address.
		assertEquals("Promotions", title(home, 4));
		assertEquals("http://localhost/web/promotions", tap(home, 4).getBundleExtra("bundle").getString("message"));
	}

	@Test
	public void startupDataIsApplied() throws Exception {
		HomeActivity home = home();
		// After home(), the app holds start-up data and an ad configuration, with teletext mode
		// off and news not disabled.
		assertTrue(app().getStartupData() != null);
		assertTrue(!app().isTeletextMode() && !app().isNewsDisabled());
		assertTrue(app().getAdConfig() != null);
		assertEquals("HK Quote", title(home, 0));
	}

	@Test
	public void pushSettingsAnswerIsSentBackAndReopensHome() throws Exception {
		HomeActivity home = home();
		login();
		String data = app().getServerUrl() + "data/";
		// The "53" request gives the server timeframe 7, sort key 2, sort order 0, page 3 and page
		// size 30 for account A1001 under registration r1. Those numbers appear in the answer
		// checked at the end.
		ActivityHelper.fetchContent(app(), data + "53?reg=r1&account=A1001&timeframe=7&sortKey=2&sortOrder=0&pageIndex=3&pageSize=30");
		new DataRequest(home).execute("52", data + "52?reg=r1&account=A1001");
		// Handling the "52" answer starts a new home.
		Intent next = nextStarted(home);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// the settings of the "52" answer came back with the device's registration id
		String reg = GCMRegistrar.getRegistrationId(home);
		assertEquals("0#0;7;2;0;3;0;30", ActivityHelper.fetchContent(app(), data + "52?reg=" + reg + "&account=A1001"));
	}
}
