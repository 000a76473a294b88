/*
 * Tests the headline screen in three modes: all categories, where the "More news" row loads the
 * next page; one category taken from the extras; and company news. In company news mode a header
 * row opens a dialog for the symbol, and the list then shows that symbol's news. Failed symbol
 * entries are checked by whether the screen's dataRequest was ever created, and how it finished.
 */
package com.valletro.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.valletro.android.model.NewsItem;
import com.valletro.dzh.NewsHeadlineActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** News headlines: all categories with the "more" row, a category from the extras, company news by symbol. */
@RunWith(RobolectricTestRunner.class)
public class NewsHeadlineTest extends ScreenTestCase {

	@Test
	public void categoriesAndMoreRow() throws Exception {
		NewsHeadlineActivity all = open(NewsHeadlineActivity.class, null);
		assertEquals("All categories", text(all, R.id.text_view_title_bar_title));
		ListView list = list(all, R.id.list_view_news_headline);
		// 25 stories plus the "More news" row at item 25.
		waitFor(() -> count(list) == 26);
		assertEquals("Hang Seng Index closes up 3.5% on the week", title(list, 0));
		assertEquals("More news", title(list, 25));
		clickRow(list, 25);
		// Item 35, the last of the 36 rows, is a story rather than a "More news" row.
		waitFor(() -> count(list) == 36);
		assertEquals("Tencent chairman speaks at technology forum", title(list, 35));

		Bundle extras = new Bundle();
		extras.putString("title", "Commodities");
		extras.putString("source_id", "aafn0");
		extras.putInt("category_id", 3);
		NewsHeadlineActivity category = open(NewsHeadlineActivity.class, extras);
		assertEquals("Commodities", text(category, R.id.text_view_title_bar_title));
		ListView commodities = list(category, R.id.list_view_news_headline);
		waitFor(() -> count(commodities) == 2);
		assertEquals("Gold holds near record high", title(commodities, 0));
		assertEquals("Brent crude slips on demand worries", title(commodities, 1));
	}

	/** Opened as the company news panel opens it; a symbol typed in the dialog lists its news, then pages on. */
	@Test
	public void companyNewsBySymbol() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("source_id", "aafn0");
		extras.putString("title", "Company news");
		// These are the extras the company news panel sends. The symbol 00005 has one story,
		// listed below the symbol header.
		extras.putInt("category_id", 61);
		extras.putBoolean("company_news", true);
		extras.putString("symbol", "00005");
		NewsHeadlineActivity screen = open(NewsHeadlineActivity.class, extras);
		ListView list = list(screen, R.id.list_view_news_headline);
		waitFor(() -> count(list) == 1);
		assertEquals("HSBC shares touch 52-week high", title(list, 0));

		enterSymbol(list, "700");
		waitFor(() -> count(list) == 26);
		// The header shows the symbol as typed, unpadded.
		assertEquals("700", text(row(list, 0), R.id.edit_text_input));
		assertEquals("Tencent to report first-quarter results next week", title(list, 0));
		assertEquals("More news", title(list, 25));
		// clickRow takes a list position, so 26 lands on "More news" at item 25, which sits behind
		// the header.
		clickRow(list, 26);
		waitFor(() -> count(list) == 27);
		assertTrue(title(list, 26).startsWith("Tencent"));
	}

	/** No symbol sends nothing; a symbol that is not a number keeps the dialog open; one without news lists none. */
	@Test
	public void companyNewsSymbolMistakes() throws Exception {
		Bundle extras = new Bundle();
		extras.putBoolean("company_news", true);
		NewsHeadlineActivity screen = open(NewsHeadlineActivity.class, extras);
		ListView list = list(screen, R.id.list_view_news_headline);
		// With no symbol in the extras, no request is created at all.
		assertNull(screen.dataRequest);
		Dialog dialog = enterSymbol(list, "abc");
		assertTrue(dialog.isShowing());
		assertNull(screen.dataRequest);
		enterSymbol(list, "9999");
		assertFalse(dialog.isShowing());
		// The test waits for the request to finish, because a count of 0 is also the state before
		// the answer arrives.
		waitFor(() -> screen.dataRequest.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(0, count(list));
	}

	/** Types the symbol in the dialog of the company news header and presses OK. */
	private static Dialog enterSymbol(ListView list, String symbol) {
		row(list, 0).findViewById(R.id.view_input).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's form must keep the EditText as child 0 and the OK button as child 1, or the
		// casts below fail.
		ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(symbol);
		((Button) form.getChildAt(1)).performClick();
		return dialog;
	}

	/** Title of the item at a position of the items (the company news header not counted). */
	static String title(ListView list, int item) {
		// getItem counts header views as positions, so the offset maps an item index to the
		// adapter position.
		return ((NewsItem) list.getAdapter().getItem(item + list.getHeaderViewsCount())).getTitle();
	}
}
