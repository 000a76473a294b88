/*
 * Tests three list screens against the stub data. Commodities are checked for symbol, unit and
 * change formatting. Sponsor performance is checked for a header row carrying the data method and
 * last update. A screen opened without a session hands off to the login screen and finishes.
 */
package com.valletro.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.valletro.dzh.CommoditiesActivity;
import com.valletro.dzh.SponsorPerformanceActivity;
import com.valletro.enterprise.EnterpriseLoginActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Commodities, sponsor performance, and a screen opened without a session. */
@RunWith(RobolectricTestRunner.class)
public class MarketListsTest extends ScreenTestCase {

	@Test
	public void commoditiesListed() throws Exception {
		CommoditiesActivity screen = open(CommoditiesActivity.class, null);
		ListView list = list(screen, R.id.list_view_commodities);
		waitFor(() -> count(list) == 3);
		View gold = row(list, 0);
		assertEquals("XAU", text(gold, R.id.text_view_symbol));
		assertEquals("2360.55 USD/oz", text(gold, R.id.text_view_last));
		// The change is shown with an explicit sign, followed by a second signed value in
		// parentheses.
		assertEquals("+14.15 (+0.60)", text(gold, R.id.text_view_change));
		assertEquals("82.79 USD/barrel", text(row(list, 2), R.id.text_view_last));
	}

	@Test
	public void sponsorsWithMethodAndUpdate() throws Exception {
		SponsorPerformanceActivity screen = open(SponsorPerformanceActivity.class, null);
		ListView list = list(screen, R.id.list_view_sponsor_performance);
		waitFor(() -> count(list) == 6);
		// Row 0 is the header view carrying the method and update time; sponsor rows start at 1.
		View header = row(list, 0);
		assertEquals("Delayed data", text(header, R.id.text_view_method_sponsor_performance));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The date part follows today while the time stays 16:08, so this assertion holds on any
		// day.
		assertEquals(today + " 16:08", text(header, R.id.text_view_last_update_sponsor_performance));
		assertEquals("Societe Generale", text(row(list, 1), R.id.text_view_name));
		assertEquals("1730.4", text(row(list, 1), R.id.text_view_last));
	}

	@Test
	public void withoutSessionOpensLogin() throws Exception {
		// Clearing the session before the screen opens makes it start the login screen instead of
		// requesting data.
		app.setSession(null);
		CommoditiesActivity screen = open(CommoditiesActivity.class, null);
		assertEquals(EnterpriseLoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
