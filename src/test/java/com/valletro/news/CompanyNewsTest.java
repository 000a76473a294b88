/*
 * Opens the company news panel for a symbol and waits for its ten stories. It then opens the first
 * story and closes it, and follows "more news" to the full headline list. Each step takes the
 * intent the previous screen started and launches it, so the order of taps matters.
 */
package com.valletro.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.valletro.dzh.CompanyNewsContentActivity;
import com.valletro.dzh.CompanyNewsListActivity;
import com.valletro.dzh.NewsHeadlineActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company news panel of a symbol: its latest ten stories, a story, and the full headline list. */
@RunWith(RobolectricTestRunner.class)
public class CompanyNewsTest extends ScreenTestCase {

	@Test
	public void listStoryAndMoreNews() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("symbol", "700");
		// The symbol goes in as "700"; the headline screen opened below shows it padded as
		// "00700".
		CompanyNewsListActivity panel = open(CompanyNewsListActivity.class, extras);
		ListView list = list(panel, R.id.list_view_news_list);
		waitFor(() -> count(list) == 10);
		assertEquals("Tencent to report first-quarter results next week", text(row(list, 0), R.id.text_view_title));

		clickRow(list, 0);
		Intent next = nextStarted(panel);
		// The tapped row passes its story's id as "news_id" inside the "bundle" extra.
		assertEquals("1002", next.getBundleExtra("bundle").getString("news_id"));
		CompanyNewsContentActivity story = launch(next);
		// The story body is loaded with loadDataWithBaseURL, so the web view shadow's last call
		// holds the HTML.
		waitFor(() -> web(story).getLastLoadDataWithBaseURL() != null);
		assertTrue(web(story).getLastLoadDataWithBaseURL().data.contains("Tencent Holdings will announce"));
		story.findViewById(R.id.button_close).performClick();
		assertTrue(story.isFinishing());

		panel.findViewById(R.id.button_more_news).performClick();
		Intent more = nextStarted(panel);
		assertEquals(NewsHeadlineActivity.class.getName(), more.getComponent().getClassName());
		NewsHeadlineActivity headlines = launch(more);
		ListView all = list(headlines, R.id.list_view_news_headline);
		waitFor(() -> count(all) == 26);
		assertEquals("00700", text(row(all, 0), R.id.edit_text_input));
		// Tapping the space outside the panel finishes it.
		panel.findViewById(R.id.view_space).performClick();
		assertTrue(panel.isFinishing());
	}
}
