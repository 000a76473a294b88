/*
 * Puts the app into the state a finished login leaves, and walks home tabs, menus and lists the
 * way a user taps them. loggedIn sets the session and account and fetches the data links, home
 * stores start-up values before building HomeActivity, and menu taps a tab and then an entry
 * through tap. tap, rows and text build row text from the adapter's views, and tests compare that
 * text.
 */
package com.valletro.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.AppTestCase;
import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.data.KeyValueParser;
import com.valletro.dzh.HomeActivity;
import com.valletro.dzh.MWinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Screens behind the login: puts the state a completed login leaves, and walks lists and menus. */
abstract class ScreenTestCase extends AppTestCase {

	/**
	 * The Robolectric application, cast to the app's own class so its setters can be called.
	 */
	static MWinner app() {
		return (MWinner) RuntimeEnvironment.getApplication();
	}

	/** The session of the "13" answer, the account id and the data links of /datalink, as the login sets them. */
	static void loggedIn() throws Exception {
		MWinner app = app();
		app.setSession("S-1");
		app.setAccountId("C1001");
		// The links come from the /datalink answer through the app's own fetch, so tests use the
		// same addresses the login would store.
		KeyValueParser links = new KeyValueParser(ActivityHelper.fetchContent(app, RequestBuilder.getDataLinkUrl()));
		app.setDelayQuoteUrl(links.getValue("DelayQuote"));
		app.setDelayTop20Url(links.getValue("DelayTop20"));
		app.setDelayWatchListUrl(links.getValue("DelayWatchList"));
		app.setStockSearchUrl(links.getValue("StockSearch"));
		app.setChartUrl(links.getValue("ChartUrl"));
	}

	/** The home screen, opened once StartupTask has stored the start-up data. */
	static HomeActivity home(String startup) {
		KeyValueParser values = new KeyValueParser(startup);
		// Only an exact "Y" turns teletext mode on; "N", any other value or a missing key leaves
		// it off.
		app().setTeletextMode("Y".equals(values.getValue("Teletext")));
		// Stored before HomeActivity is built, because setup() creates the screen and it reads
		// these values then.
		app().setStartupData(values);
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Taps the home tab, then the menu entry with the title; the Intent it starts. */
	static Intent menu(HomeActivity home, int tab, String title) throws Exception {
		// The tab is tapped first so the menu list shows that tab's entries before the title is
		// looked up.
		home.findViewById(tab).performClick();
		return tap(home, (ListView) home.findViewById(com.valletro.trinity.R.id.list_view_home_menu), title);
	}

	/** Taps the first row of the list whose text holds the given text; the Intent it starts. */
	static Intent tap(Activity activity, ListView list, String text) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows come from the adapter, not from laid-out children, and the first match wins:
			// "00005" matches "00005 HSBC Holdings". The position is also passed as the item id.
			if (text(row).contains(text)) {
				list.performItemClick(row, i, i);
				return nextStarted(activity);
			}
		}
		// The error lists every row, so a failed lookup shows what the list held.
		throw new AssertionError("no row " + text + " in " + rows(list));
	}

	/** The texts of all rows of the list, one line each. */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(text(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return sb.toString();
	}

	/** The texts of the view and its children, separated by spaces. */
	static String text(View view) {
		// A TextView, including a Button or EditText, gives its own text; any other view gives the
		// joined texts of its children.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		// A plain View that is not a ViewGroup ends the loop at once and gives "". Two child texts
		// "00005" and "HSBC" give "00005 HSBC".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(sb.length() > 0 ? " " : "").append(text(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	/** Types into the field and taps the button. */
	static void enter(Activity activity, int field, String value, int button) {
		((TextView) activity.findViewById(field)).setText(value);
		// The text is set and the button clicked directly, so no keyboard or focus change takes
		// part.
		activity.findViewById(button).performClick();
	}

	static String component(Intent intent) {
		// Only an explicit Intent has a component; these screens start explicit ones.
		return intent.getComponent().getClassName();
	}
}
