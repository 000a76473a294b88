/*
 * Drives the app from its first screen. The test builds StartActivity, checks that its version
 * label ends in 1.0, waits for the Intent it starts, checks that the Intent targets HomeActivity,
 * and launches it to inspect the menu list. The start-up data comes from the stub server that
 * AppTestCase sets up.
 */
package com.valletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.dzh.HomeActivity;
import com.valletro.dzh.StartActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the start screen fetches the start-up data and opens the home screen with its menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

	@Test
	public void startOpensHomeWithMenu() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// endsWith accepts any text in front of the version number.
		assertTrue(((TextView) start.findViewById(R.id.text_view_version)).getText().toString().endsWith("1.0"));

		// nextStarted polls, so the start screen has time to finish its start-up request before
		// the home Intent is expected.
		Intent next = nextStarted(start);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		HomeActivity home = launch(next);
		ListView menu = (ListView) home.findViewById(R.id.list_view_home_menu);
		// the ad header, then the quote tab's entries
		assertTrue(menu.getAdapter().getCount() > 10);
	}
}
