/*
 * Supplies the state a completed login leaves, shared by the market and news tests: a session and
 * account id set on the application. It also opens screens the way the app does, with extras
 * wrapped under "bundle", and reads texts, rows and counts from lists. changeData copies the stub
 * server's data files, edits one of them, and restarts the server on a free port. It then points
 * the app's stored "server_url" at that port, so later requests in the same test see the edited
 * data. Launching, waiting and the server field come from AppTestCase.
 */
package com.valletro.market;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.AppTestCase;
import com.valletro.dzh.HomeActivity;
import com.valletro.dzh.MWinner;
import com.valletro.dzh.StartActivity;
import com.valletro.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the market-data tests: the state a completed login leaves, and list helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class MarketTestCase extends AppTestCase {

	static MWinner app() {
		// The cast holds only while the test manifest's application is MWinner; any other
		// application class throws ClassCastException here.
		return (MWinner) RuntimeEnvironment.getApplication();
	}

	/** What the login's "13" answer sets. */
	static void login() {
		app().setSession("S000001");
		app().setAccountId("A1001");
	}

	/** Opens the screen as ActivityHelper.openActivity does: extras under "bundle". */
	static <T extends Activity> T open(Class<T> type, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// With null extras the intent has no "bundle" extra, which screens that need extras treat
		// as opened without them.
		if (extras != null) {
			intent.putExtra("bundle", extras);
		}
		return launch(intent);
	}

	static Bundle extras(String key, Object value) {
		Bundle b = new Bundle();
		// Integers are stored with putInt. Every other value is cast to String, so a value of
		// another type throws ClassCastException.
		if (value instanceof Integer) {
			b.putInt(key, (Integer) value);
		} else {
			b.putString(key, (String) value);
		}
		return b;
	}

	/** The home screen as the start opens it. */
	HomeActivity home() throws Exception {
		// setup() runs the start screen through create, start and resume, so the intent it starts
		// next is the home screen's.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		return launch(nextStarted(start));
	}

	/** The text of a view of the list's row at position (header rows included). */
	static String text(ListView list, int position, int id) {
		// Passing a null convertView inflates a fresh row on every call. Positions are adapter
		// positions, so any header views come first.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int count(ListView list) {
		// A null adapter counts as 0, so waitFor conditions can poll before the screen has set its
		// adapter.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Restarts the stub server on a copy of the data where texts of the file are replaced (from, to, from, to...). */
	void changeData(String file, String... fromTo) throws Exception {
		File dir = Files.createTempDirectory("data").toFile();
		// Every data file is copied, but only the file whose name equals the argument is edited.
		for (File f : new File("stubs/data").listFiles()) {
			String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
			// Pairs are applied in order, and each replaces all occurrences, so a later "from"
			// sees the text earlier pairs produced. fromTo must have an even length, or fromTo[i +
			// 1] runs past the end.
			for (int i = 0; f.getName().equals(file) && i < fromTo.length; i += 2) {
				text = text.replace(fromTo[i], fromTo[i + 1]);
			}
			Files.write(new File(dir, f.getName()).toPath(), text.getBytes("UTF-8"));
		}
		server.stop(0);
		// Port 0 lets the system pick a free port, which is why the URL stored below has to be
		// rewritten.
		server = StubServer.start(0, dir);
		// commit() writes synchronously, so the very next request already goes to the new port.
		app().getSharedPreferences("MWinner", 0).edit()
				.putString("server_url", "http://localhost:" + server.getAddress().getPort() + "/").commit();
	}

	/** Taps the row and returns the symbol extra of the screen it opens, checking the screen's class. */
	static String opened(Activity a, Class<?> type) throws Exception {
		// Reads the intent started last, so the caller must have tapped the row before calling
		// this.
		Intent next = nextStarted(a);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next.getBundleExtra("bundle").getString("symbol");
	}
}
