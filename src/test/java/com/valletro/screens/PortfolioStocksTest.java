/*
 * Exercises Portfolio Anywhere: the portfolio list, one portfolio's stocks, the edit screen and
 * the screen that adds or changes a stock. details opens the portfolio list, taps the named row
 * and builds the details screen from the Intent that tap started. edit taps Edit and launches the
 * next started screen, and save fills in and submits the add screen. Each test signs in as its own
 * customer id, because portfolio changes stay in place for the rest of the run. Tests pause and
 * resume the details screen before waiting for the saved stocks to appear in its list.
 */
package com.valletro.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.model.PortfolioStock;
import com.valletro.dzh.PortfolioAnywhereActivity;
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

/** Portfolio Anywhere: a portfolio's stocks, the edit screen, adding and changing a stock. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioStocksTest extends ScreenTestCase {

	/** Logged in as a customer of the test's own: the stub keeps portfolios per customer for the whole run. */
	static void customer(String accountId) throws Exception {
		// loggedIn sets account C1001; switching the account afterwards keeps the session and data
		// links but changes the customer.
		loggedIn();
		app().setAccountId(accountId);
	}

	/** The details of the named portfolio, opened from its row in the portfolio list. */
	static ActivityController<PortfolioAnywhereDetailActivity> details(String name) throws Exception {
		PortfolioAnywhereActivity portfolios = Robolectric.buildActivity(PortfolioAnywhereActivity.class).setup().get();
		ListView list = (ListView) portfolios.findViewById(R.id.list_view_portfolio_anywhere);
		waitFor(() -> list.getAdapter().getCount() > 1);
		ActivityController<PortfolioAnywhereDetailActivity> details =
				Robolectric.buildActivity(PortfolioAnywhereDetailActivity.class, tap(portfolios, list, name)).setup();
		// The details are ready once either the message view or the stock rows hold text. Summing
		// the two lengths covers both cases: a portfolio with stocks, or one with only a message.
		waitFor(() -> text(details.get(), R.id.text_view_message).length() + rows(stocks(details)).length() > 0);
		return details;
	}

	static ListView stocks(ActivityController<PortfolioAnywhereDetailActivity> details) {
		return (ListView) details.get().findViewById(R.id.list_view_portfolio_stocks);
	}

	/** Taps Edit on the details; the edit screen it opens. */
	static PortfolioAnywhereDetailsEditActivity edit(ActivityController<PortfolioAnywhereDetailActivity> details)
			throws Exception {
		details.get().findViewById(R.id.button_edit).performClick();
		// Clicking Edit starts the edit screen; that Intent is picked up and launched.
		return launch(nextStarted(details.get()));
	}

	/** Fills in and saves the add-stock screen; waits until it closes. */
	static void save(Intent intent, String code, String quantity, String price) throws Exception {
		PortfolioAnywhereAddStockActivity add = launch(intent);
		// A null code leaves the symbol field as the screen filled it. This is how an existing
		// stock is changed.
		if (code != null) {
			((TextView) add.findViewById(R.id.edit_text_symbol)).setText(code);
		}
		((TextView) add.findViewById(R.id.edit_text_quantity)).setText(quantity);
		// The price is typed last because enter then taps Save, so the code and quantity must
		// already be set.
		enter(add, R.id.edit_text_price, price, R.id.button_save);
		// Saving completes only after the answer, so the test waits for the screen to finish
		// rather than checking at once.
		waitFor(add::isFinishing);
	}

	@Test
	public void detailsListStocksAndOpenEdit() throws Exception {
		customer("C3001");
		ActivityController<PortfolioAnywhereDetailActivity> details = details("Blue chips");
		assertEquals("Blue chips", text(details.get(), R.id.text_view_title_bar_title));
		// Each stock is two lines: "code name", then "quantity @ price". The rows keep the
		// portfolio's order.
		assertEquals("00005 HSBC Holdings\n800 @ 58.20\n00700 Tencent Holdings\n200 @ 330.00\n00941 China Mobile\n500 @ 66.50\n",
				rows(stocks(details)));
		PortfolioAnywhereDetailsEditActivity edit = edit(details);
		ListView list = (ListView) edit.findViewById(R.id.list_view_portfolio_anywhere_detail);
		// The edit list shows the name before the code, one line per stock.
		assertEquals("HSBC Holdings 00005\nTencent Holdings 00700\nChina Mobile 00941\n", rows(list));
	}

	@Test
	public void addStockThenChangeIt() throws Exception {
		customer("C3002");
		ActivityController<PortfolioAnywhereDetailActivity> details = details("Utilities");
		PortfolioAnywhereDetailsEditActivity edit = edit(details);
		edit.findViewById(R.id.layout_add_portfolio_stock).performClick();
		// Code "388" typed without zeros shows up as "00388 HKEX". The price keeps the form it was
		// typed in, "270.5".
		save(nextStarted(edit), "388", "100", "270.5");
		details.pause().resume();
		// The new stock is expected as the last row, after the portfolio's existing stocks.
		waitFor(() -> rows(stocks(details)).endsWith("\n00388 HKEX\n100 @ 270.5\n"));

		PortfolioAnywhereDetailsEditActivity again = edit(details);
		ListView list = (ListView) again.findViewById(R.id.list_view_portfolio_anywhere_detail);
		// The count is 3 at the end, so "Utilities" held two stocks and position 2 is the 00388
		// just added. Its position is also passed as its id.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// Item 0 of the stock's menu starts the change screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent change = nextStarted(again);
		// The chosen stock travels as a Serializable PortfolioStock under "message" in the bundle.
		assertEquals("00388", ((PortfolioStock) change.getBundleExtra("bundle").getSerializable("message")).getCode());
		// A null code keeps 00388. Quantity 300 and price 265 replace the old 100 and 270.5.
		save(change, null, "300", "265");
		details.pause().resume();
		waitFor(() -> rows(stocks(details)).endsWith("\n00388 HKEX\n300 @ 265\n"));
		// Still three stocks, so the change replaced 00388's row instead of adding another.
		assertEquals(3, stocks(details).getAdapter().getCount());
	}

	@Test
	public void addStockRefusesBlankFieldsAndUnknownCode() throws Exception {
		customer("C3003");
		PortfolioAnywhereDetailsEditActivity edit = edit(details("Blue chips"));
		edit.findViewById(R.id.layout_add_portfolio_stock).performClick();
		PortfolioAnywhereAddStockActivity add = launch(nextStarted(edit));
		((TextView) add.findViewById(R.id.edit_text_symbol)).setText("388");
		enter(add, R.id.edit_text_price, "270", R.id.button_save);
		// The quantity was left empty, so Save shows the hint dialog and sends nothing.
		assertEquals(add.getString(R.string.portfolio_anywhere_add_stock_hint), message());
		((TextView) add.findViewById(R.id.edit_text_quantity)).setText("100");
		// A price of one space counts as blank too.
		enter(add, R.id.edit_text_price, " ", R.id.button_save);
		assertEquals(add.getString(R.string.portfolio_anywhere_add_stock_hint), message());
		((TextView) add.findViewById(R.id.edit_text_symbol)).setText("99999");
		enter(add, R.id.edit_text_price, "1", R.id.button_save);
		// A code the server does not know is refused only after the request, so the error dialog
		// is waited for and the screen stays open.
		waitFor(() -> add.getString(R.string.portfolio_anywhere_add_stock_error).equals(message()));
		assertFalse(add.isFinishing());
	}

	static String message() {
		// String.valueOf gives the text "null" when the dialog has no message, so comparisons
		// never see a null string.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
