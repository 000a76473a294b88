/*
 * Tests a news story opened from the headline list. Each story() call opens a new headline screen,
 * waits for its rows, taps one, launches the started story and waits for its body. From there the
 * tests step to the previous and next story, including across the end of the first page. They also
 * change the text size, which is stored in preferences, toggle the bars by tapping the page, and
 * share. Share results are read from what ShareHelper logs. At either end of a category the links
 * show "----", and a story opened without extras finishes.
 */
package com.valletro.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.dzh.NewsContentActivity;
import com.valletro.dzh.NewsHeadlineActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/** A story opened from the headlines: previous / next, the next page at the end, text size, bars, share. */
@RunWith(RobolectricTestRunner.class)
public class NewsContentTest extends ScreenTestCase {

	/** Opens the story at the position of the first headline page, as the headline list does. */
	private NewsContentActivity story(int position) throws Exception {
		// Without extras the headline list has 26 rows: 25 stories and the "More news" row at
		// position 25.
		return story(null, 26, position);
	}

	private NewsContentActivity story(Bundle extras, int rows, int position) throws Exception {
		NewsHeadlineActivity headlines = open(NewsHeadlineActivity.class, extras);
		ListView list = list(headlines, R.id.list_view_news_headline);
		// rows is the full row count, so the tap happens only once the whole page is listed.
		waitFor(() -> count(list) == rows);
		clickRow(list, position);
		NewsContentActivity story = launch(nextStarted(headlines));
		waitFor(() -> web(story).getLastLoadDataWithBaseURL() != null);
		return story;
	}

	private static String shown(NewsContentActivity story) {
		return web(story).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void previousNextAndNextPage() throws Exception {
		NewsContentActivity story = story(1);
		assertTrue(shown(story).contains("Tencent Holdings will announce its first-quarter results"));
		// The previous link of the story at position 1 is the headline at position 0.
		assertEquals("Hang Seng Index closes up 3.5% on the week", text(story, R.id.text_view_headline_prev));
		story.findViewById(R.id.text_view_headline_next).performClick();
		waitFor(() -> shown(story).contains("HSBC Holdings rose to HKD 63.00"));
		assertEquals("Tencent to report first-quarter results next week", text(story, R.id.text_view_headline_prev));
		assertEquals("Midday market: tech stocks lead gains", text(story, R.id.text_view_headline_next));
		story.findViewById(R.id.text_view_headline_prev).performClick();
		waitFor(() -> shown(story).contains("Tencent Holdings will announce"));
		assertTrue(shown(story(3)).contains("in the morning session; Meituan gained 3% and Tencent 2%."));

		// Position 24 is the first page's last story. Its next headline exists only after the next
		// page is fetched, which is why the test waits for it.
		NewsContentActivity last = story(24);
		assertTrue(shown(last).contains("most traded stock"));
		waitFor(() -> text(last, R.id.text_view_headline_next).equals("Tencent fintech arm expands cross-border payments"));
		last.findViewById(R.id.text_view_headline_next).performClick();
		waitFor(() -> shown(last).contains("link more overseas cards"));

		Bundle company = new Bundle();
		company.putBoolean("company_news", true);
		company.putString("symbol", "700");
		// Company news extras with position 25, the last row. Its next headline likewise comes
		// from that company's following page.
		NewsContentActivity tencent = story(company, 26, 25);
		assertTrue(shown(tencent).contains("The new centre will open"));
		waitFor(() -> text(tencent, R.id.text_view_headline_next).equals("Tencent weekly gain is the biggest this year"));
	}

	@Test
	public void textSizeBarsAndShare() throws Exception {
		NewsContentActivity story = story(0);
		// Each tap raises the size by one step; four taps leave "font_size" at 6. The body is then
		// rewritten inside a font tag of that size.
		for (int i = 0; i < 4; i++) {
			story.findViewById(R.id.button_text_l).performClick();
		}
		assertEquals(6, app.getSharedPreferences("MWinner", Context.MODE_PRIVATE).getInt("font_size", 0));
		assertTrue(shown(story).contains("<font size=\"6\">The Hang Seng Index rose"));

		View bars = story.findViewById(R.id.layout_title_bar_container);
		// The first tap shows both bars and the second hides them. The third shows them again, and
		// the bars hide on their own within the 3 seconds the looper then runs.
		tap(story);
		assertEquals(View.VISIBLE, bars.getVisibility());
		assertEquals(View.VISIBLE, story.findViewById(R.id.layout_main_menu_bar_container).getVisibility());
		tap(story);
		assertEquals(View.GONE, bars.getVisibility());
		tap(story);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, bars.getVisibility());

		story.findViewById(R.id.button_share).performClick();
		// With no "facebook_token" stored, sharing logs "sign-in not available" under ShareHelper.
		List<ShadowLog.LogItem> share = ShadowLog.getLogsForTag("ShareHelper");
		assertEquals(1, share.size());
		assertTrue(share.get(0).msg.startsWith("sign-in not available"));
	}

	@Test
	public void shareOfAStoryOpenedWithoutHeadlines() throws Exception {
		// With a token stored, the share log carries the story's headline as "name=", even though
		// this story was opened by id, not from headlines.
		app.getSharedPreferences("MWinner", Context.MODE_PRIVATE).edit().putString("facebook_token", "t1").commit();
		Bundle extras = new Bundle();
		extras.putString("news_id", "1002");
		extras.putString("source_id", "aafn0");
		NewsContentActivity story = open(NewsContentActivity.class, extras);
		waitFor(() -> web(story).getLastLoadDataWithBaseURL() != null);
		story.findViewById(R.id.button_share).performClick();
		assertTrue(ShadowLog.getLogsForTag("ShareHelper").get(0).msg.contains("name=Tencent to report first-quarter results next week"));
	}

	/** At either end of the headlines previous / next show "----" and do nothing; without extras the story closes. */
	@Test
	public void storyEndsAndNoExtras() throws Exception {
		Bundle extras = new Bundle();
		// Category 3 lists exactly two stories, so positions 0 and 1 are both ends of the list.
		extras.putInt("category_id", 3);
		View prev = story(extras, 2, 0).findViewById(R.id.text_view_headline_prev);
		assertEquals("----", ((TextView) prev).getText().toString());
		assertFalse(prev.hasOnClickListeners());
		NewsContentActivity last = story(extras, 2, 1);
		assertEquals("Gold holds near record high", text(last, R.id.text_view_headline_prev));
		assertEquals("----", text(last, R.id.text_view_headline_next));
		assertFalse(last.findViewById(R.id.text_view_headline_next).hasOnClickListeners());
		// A story with null extras has no "bundle" and finishes as soon as it opens.
		assertTrue(open(NewsContentActivity.class, null).isFinishing());
	}

	private static void tap(NewsContentActivity story) {
		View web = story.findViewById(R.id.web_view);
		// DOWN at 0 ms and UP at 50 ms at the same point make a tap. idle() then runs what the tap
		// posted to the main looper.
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
