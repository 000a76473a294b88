/*
 * Tests Portfolio Anywhere. It loads a portfolio list, adds a portfolio and rejects a blank name,
 * then deletes one after confirming. It also opens one portfolio's stocks and removes one through
 * the edit screen. Each test sets its own account id before loading. Each call to portfolios()
 * opens a new list screen, so it shows what the stub server now returns.
 */
package com.valletro.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.model.PortfolioItem;
import com.valletro.dzh.PortfolioAnywhereActivity;
import com.valletro.dzh.PortfolioAnywhereAddPortfolioActivity;
import com.valletro.dzh.PortfolioAnywhereAddStockActivity;
import com.valletro.dzh.PortfolioAnywhereDetailActivity;
import com.valletro.dzh.PortfolioAnywhereDetailsEditActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Portfolio Anywhere: the portfolio list, adding and removing portfolios, one portfolio's stocks. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioAnywhereTest extends ScreenTestCase {

	private ListView portfolios() throws Exception {
		PortfolioAnywhereActivity screen = open(PortfolioAnywhereActivity.class, null);
		ListView list = list(screen, R.id.list_view_portfolio_anywhere);
		waitFor(() -> count(list) > 0);
		return list;
	}

	private static String name(ListView list, int position) {
		// Throws ClassCastException on a row whose item is not a PortfolioItem, so only portfolio
		// positions may be passed.
		return ((PortfolioItem) list.getAdapter().getItem(position)).getName();
	}

	@Test
	public void addAndRemovePortfolios() throws Exception {
		app.setAccountId("C7101");
		ListView list = portfolios();
		assertEquals(2, count(list));
		assertEquals("Blue chips", name(list, 0));
		PortfolioAnywhereActivity screen = (PortfolioAnywhereActivity) list.getContext();
		// Position 2, past the two portfolios, is the row that opens the add-portfolio screen.
		clickRow(list, 2);
		PortfolioAnywhereAddPortfolioActivity add = launch(nextStarted(screen));

		((EditText) add.findViewById(R.id.edit_text_portfolio_name)).setText("  ");
		add.findViewById(R.id.layout_add_portfolio).performClick();
		// A name of only spaces is rejected with an alert, and the screen stays open.
		assertEquals("Portfolio name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((EditText) add.findViewById(R.id.edit_text_portfolio_name)).setText("Tech & Growth");
		add.findViewById(R.id.layout_add_portfolio).performClick();
		// A valid name opens the add-stock screen and finishes the add screen.
		Intent addStock = nextStarted(add);
		assertEquals(PortfolioAnywhereAddStockActivity.class.getName(), addStock.getComponent().getClassName());
		assertTrue(add.isFinishing());

		list = portfolios();
		assertEquals(3, count(list));
		assertEquals("Tech & Growth", name(list, 2));
		// The new portfolio's id is the one handed to the add-stock screen.
		assertEquals(addStock.getBundleExtra("bundle").getString("portfolio_anywhere_id"),
				((PortfolioItem) list.getAdapter().getItem(2)).getId());

		screen = (PortfolioAnywhereActivity) list.getContext();
		// Edit mode makes each row's delete button visible.
		screen.findViewById(R.id.button_edit).performClick();
		View delete = row(list, 0).findViewById(R.id.button_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this portfolio?", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The lambda needs an effectively final copy, since list was reassigned above.
		ListView shown = list;
		waitFor(() -> count(shown) == 2);
		assertEquals("Utilities", name(list, 0));
		// A newly opened list also shows two, so the delete reached the server.
		assertEquals(2, count(portfolios()));
	}

	@Test
	public void portfolioStocksAndRemoveOne() throws Exception {
		app.setAccountId("C7102");
		ListView list = portfolios();
		PortfolioAnywhereActivity screen = (PortfolioAnywhereActivity) list.getContext();
		clickRow(list, 0);
		// The controller is kept so the detail screen can be paused and resumed after the edit.
		ActivityController<PortfolioAnywhereDetailActivity> controller =
				Robolectric.buildActivity(PortfolioAnywhereDetailActivity.class, nextStarted(screen)).setup();
		PortfolioAnywhereDetailActivity detail = controller.get();
		assertEquals("Blue chips", text(detail, R.id.text_view_title_bar_title));
		ListView stocks = list(detail, R.id.list_view_portfolio_stocks);
		waitFor(() -> count(stocks) == 3);
		assertEquals("00700 Tencent Holdings\n200 @ 330.00", stocks.getAdapter().getItem(1));

		detail.findViewById(R.id.button_edit).performClick();
		PortfolioAnywhereDetailsEditActivity edit = launch(nextStarted(detail));
		assertEquals("Edit Portfolio", ((TextView) edit.findViewById(R.id.text_view_title_bar_title)).getText());
		ListView editList = list(edit, R.id.list_view_portfolio_anywhere_detail);
		assertEquals(3, count(editList));
		clickRow(editList, 1);
		// Choosing the second option of the row's dialog removes that stock and finishes the edit
		// screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(edit::isFinishing);

		// Pausing and resuming makes the detail screen reload its stocks, so the removed one is
		// gone.
		controller.pause().resume();
		waitFor(() -> count(stocks) == 2);
		assertEquals("00941 China Mobile\n500 @ 66.50", stocks.getAdapter().getItem(1));
	}
}
