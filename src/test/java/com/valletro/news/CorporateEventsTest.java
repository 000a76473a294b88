/*
 * Tests the corporate events screen. It checks the current month's events, grouped under date
 * headers, then another month chosen in the spinner. It also checks the results tab's symbol
 * search, including no match and a blank symbol. Month labels depend on the default time zone. One
 * test shifts that zone to reach a day of the month that some listed months lack, and always
 * restores it in a finally block.
 */
package com.valletro.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.valletro.android.model.CorporateEvent;
import com.valletro.dzh.CorporateEventsActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Corporate events: the month's events by date, another month, and the results tab's symbol search. */
@RunWith(RobolectricTestRunner.class)
public class CorporateEventsTest extends ScreenTestCase {

	@Test
	public void monthsAndResultSearch() throws Exception {
		CorporateEventsActivity screen = open(CorporateEventsActivity.class, null);
		ListView events = list(screen, R.id.list_view_event);
		// Formatted in the default time zone and locale, so this must agree with how the screen
		// labels the month.
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		waitFor(() -> count(events) > 0);
		assertEquals(month, text(screen, R.id.text_view_month));
		assertDatesIn(events, month);

		Spinner months = (Spinner) screen.findViewById(R.id.spinner_type);
		// The spinner lists the months from three before to three after the current one, so
		// position 4 is next month.
		String next = (String) months.getItemAtPosition(4);
		months.setSelection(4);
		// Item 0 is a date section header, a String, so it starts with the new month once the
		// reload has arrived.
		waitFor(() -> ((String) events.getAdapter().getItem(0)).startsWith(next));
		assertEquals(next, text(screen, R.id.text_view_month));
		assertDatesIn(events, next);

		screen.findViewById(R.id.button_result_announce).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_result_announce).getVisibility());
		ListView results = search(screen, "700");
		waitFor(() -> count(results) > 0);
		assertEquals(2, count(results));
		for (int i = 0; i < 2; i++) {
			// Items are read from position 1 on, past the header view at position 0 that
			// row(results, 0) reads below.
			CorporateEvent result = (CorporateEvent) results.getAdapter().getItem(i + 1);
			assertEquals("00700", result.getSymbol());
		}
		View header = row(results, 0);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today + " 16:08", text(header, R.id.text_view_last_update));
	}

	/** On a day that some of the seven months lack (a 31st), each month is listed once, in order. */
	@Test
	public void monthsOnADaySomeMonthsLack() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			if (!moveToADaySomeMonthsLack()) {
				TimeZone.setDefault(zone); // none within reach (late June or September): today's months
			}
			Spinner months = (Spinner) open(CorporateEventsActivity.class, null).findViewById(R.id.spinner_type);
			// Position i holds the month i - 3 months from today, computed in the same default
			// zone the screen saw when it opened.
			for (int i = 0; i < 7; i++) {
				Calendar month = Calendar.getInstance();
				month.add(Calendar.MONTH, i - 3);
				assertEquals(new SimpleDateFormat("yyyy-MM").format(month.getTime()), months.getItemAtPosition(i));
			}
		} finally {
			// Runs even when an assertion fails, so a shifted zone never leaks into other tests.
			TimeZone.setDefault(zone);
		}
	}

	/** Shifts the default time zone by up to 24 days, to a day that a month from three before to three after lacks. */
	private static boolean moveToADaySomeMonthsLack() {
		// The offsets run 0, -1, +1, -2, +2 up to -24 and +24 days. For example, i = 3 gives (-3 -
		// 1) / 2 = -2 days, or -172800000 ms.
		for (int i = 0; i < 49; i++) {
			TimeZone.setDefault(new SimpleTimeZone((i % 2 == 0 ? i : -i - 1) / 2 * 86400000, "shifted"));
			Calendar today = Calendar.getInstance();
			for (int m = -3; m <= 3; m++) {
				Calendar month = (Calendar) today.clone();
				month.add(Calendar.MONTH, m);
				// Calendar.add clamps to the target month's last day. On 31 March, for example,
				// adding -1 month gives 28 or 29 February, so the day differs and that month lacks
				// today.
				if (month.get(Calendar.DAY_OF_MONTH) != today.get(Calendar.DAY_OF_MONTH)) {
					return true;
				}
			}
		}
		// On false the last shifted zone is still set, which is why the caller resets it.
		return false;
	}

	/** A symbol with no results empties the list and hides its header; a blank one searches all symbols. */
	@Test
	public void searchWithoutMatchOrSymbol() throws Exception {
		CorporateEventsActivity screen = open(CorporateEventsActivity.class, null);
		screen.findViewById(R.id.button_result_announce).performClick();
		ListView results = search(screen, "5");
		// Waiting for the "5" results first means the count of 0 below reflects the no-match
		// answer, not a list that has not loaded yet.
		waitFor(() -> count(results) > 0);
		search(screen, "99999");
		waitFor(() -> count(results) == 0);
		assertEquals(View.GONE, screen.findViewById(R.id.layout_list_item_header).getVisibility());

		search(screen, " ");
		waitFor(() -> count(results) > 2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_list_item_header).getVisibility());
	}

	private static ListView search(CorporateEventsActivity screen, String symbol) {
		EditText input = (EditText) screen.findViewById(R.id.edit_text_input);
		input.setText(symbol);
		// Only ACTION_DOWN of Enter is sent, and that alone starts the search.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return list(screen, R.id.list_view_result);
	}

	/** Every section header (a date) and every event of the list lies in the month. */
	private static void assertDatesIn(ListView events, String month) {
		for (int i = 0; i < events.getAdapter().getCount(); i++) {
			Object item = events.getAdapter().getItem(i);
			// String items are date headers. Any other item is cast to CorporateEvent, so an item
			// of another type fails with ClassCastException.
			String date = item instanceof String ? (String) item : ((CorporateEvent) item).getDate();
			// The date is the failure message, so a failing run shows the offending date.
			assertTrue(date, date.startsWith(month));
		}
	}
}
