// The start runner: it stands in for the Android device (the host) when the app is started from
// its launcher. Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package com.valletro.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valletro.android.view.HomeTabMenuBar;
import com.valletro.dzh.HomeActivity;
import com.valletro.dzh.StartActivity;
import com.valletro.stub.StubServer;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from StartActivity with the stub server running and does the host's part: each
 * activity the app asks for is created, started and resumed in turn, and what each screen shows
 * (visible texts, list rows, a showing dialog) is printed to stdout. Ends after the home screen,
 * whose four tabs are printed one by one, or when no new screen comes within the time-out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** How long to wait for the app to ask for the next screen. */
	private static final long TIMEOUT_MS = 10000;
	/** Screens followed at most before the run stops. */
	private static final int MAX_SCREENS = 10;

	private static final int[] HOME_TABS = { R.id.tab_teletext, R.id.tab_hk_stocks, R.id.tab_enterprise,
			R.id.tab_settings };

	@Test
	public void start() throws Exception {
		HttpServer server = StubServer.start(0, new File("stubs/data"));
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/";
			RuntimeEnvironment.getApplication().getSharedPreferences("MWinner", Context.MODE_PRIVATE).edit()
					.putString("server_url", url).commit();
			System.out.println("stub server: " + url);

			Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
			settle();
			print(activity);
			for (int screens = 1; screens < MAX_SCREENS && !(activity instanceof HomeActivity); screens++) {
				Intent next = waitForNextActivity(activity);
				if (next == null) {
					System.out.println("== (no further screen within " + TIMEOUT_MS / 1000 + " s)");
					break;
				}
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				activity = Robolectric.buildActivity(type, next).setup().get();
				settle();
				print(activity);
			}
			if (activity instanceof HomeActivity) {
				printHomeTabs(activity);
			}
		} finally {
			server.stop(0);
		}
	}

	/** Runs the main looper and waits for the app to ask for a new activity (null after the time-out). */
	private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Gives background requests of a new screen a moment to answer, running the main looper. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		printTree(activity.findViewById(android.R.id.content), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  [dialog]");
			printTree(dialog.getWindow().getDecorView(), "    ");
		}
	}

	/** Each tab of the home screen, selected in turn, with the rows of the menu list. */
	private static void printHomeTabs(Activity home) throws InterruptedException {
		HomeTabMenuBar bar = (HomeTabMenuBar) home.findViewById(R.id.layout_home_menu_bar);
		AbsListView menu = (AbsListView) home.findViewById(R.id.list_view_home_menu);
		for (int tab = 0; tab < HOME_TABS.length; tab++) {
			bar.setSelectedTab(tab);
			settle();
			List<String> title = new ArrayList<String>();
			collectTexts(home.findViewById(HOME_TABS[tab]), title);
			System.out.println("-- tab " + tab + ": " + String.join(" | ", title));
			printRows(menu, "  ");
		}
	}

	/** Visible texts of the tree, one line each; lists print their adapter rows. */
	private static void printTree(View view, String indent) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof AbsListView) {
			System.out.println(indent + "[list]");
			printRows((AbsListView) view, indent + "  ");
		} else if (view instanceof WebView) {
			String url = shadowOf((WebView) view).getLastLoadedUrl();
			if (url != null) {
				System.out.println(indent + "[web " + url + "]");
			}
		} else if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0) {
				System.out.println(indent + text.replace('\n', ' '));
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTree(group.getChildAt(i), indent);
			}
		}
	}

	/** One line per adapter row (numbered from 0 after any header views): the row view's visible texts. */
	private static void printRows(AbsListView list, String indent) {
		Adapter adapter = list.getAdapter();
		if (adapter == null) {
			return;
		}
		int headers = 0;
		int rows = adapter.getCount();
		if (adapter instanceof HeaderViewListAdapter) {
			headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
			rows = ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
		}
		for (int position = 0; position < adapter.getCount(); position++) {
			List<String> texts = new ArrayList<String>();
			collectTexts(adapter.getView(position, null, list), texts);
			String label = position < headers ? "header"
					: position >= headers + rows ? "footer" : String.valueOf(position - headers);
			System.out.println(indent + label + ": " + String.join(" | ", texts));
		}
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			String url = shadowOf((WebView) view).getLastLoadedUrl();
			if (url != null) {
				texts.add("[web " + url + "]");
			}
		} else if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0) {
				texts.add(text.replace('\n', ' '));
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
