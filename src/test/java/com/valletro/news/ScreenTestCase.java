/*
 * Gives the news-package screen tests an app that is already signed in before each test, plus
 * small helpers that open a screen with extras, count and read list rows, read text views, inspect
 * the web view and click rows. Because signIn runs under JUnit's @Before, every helper that reads
 * app state sees the session and account id it sets.
 */
package com.valletro.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.AppTestCase;
import com.valletro.dzh.MWinner;
import com.valletro.trinity.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** Starts behind the login: the market-data session and account that the "13" answer leaves. */
abstract class ScreenTestCase extends AppTestCase {

	/**
	 * Reassigned by signIn before each test; subclasses use it to reach the shared preferences and
	 * the server URL.
	 */
	protected MWinner app;

	/**
	 * Runs before every test, so each test starts with the same session and account id, whatever
	 * an earlier test changed.
	 */
	@Before
	public void signIn() {
		app = (MWinner) RuntimeEnvironment.getApplication();
		app.setSession("MD000001");
		app.setAccountId("C1001");
	}

	/** Opens the screen as ActivityHelper.openActivity does: the extras under "bundle". */
	static <T extends Activity> T open(Class<T> type, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// A null Bundle leaves out the "bundle" extra entirely, so the screen sees no extras
		// rather than an empty bundle.
		if (extras != null) {
			intent.putExtra("bundle", extras);
		}
		return launch(intent);
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	static int count(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Counts only data rows, because the adapter the list reports includes headers and
		// footers: with 1 header, 1 footer and an adapter count of 7 the result is 5. A list with
		// no adapter yet counts 0.
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row view at a position of the list (headers included). */
	static View row(ListView list, int position) {
		// Passes no convert view, so a fresh row is built that does not depend on the list's
		// laid-out children.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		// Searches the whole window's decor view, so ids outside the content view are found too.
		return text(activity.getWindow().getDecorView(), id);
	}

	static ShadowWebView web(Activity activity) {
		return Shadows.shadowOf((WebView) activity.findViewById(R.id.web_view));
	}

	static void clickRow(ListView list, int position) {
		// Passes the adapter's own item id for the position, so listeners that read the id see the
		// same value a real tap would give.
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}
}
