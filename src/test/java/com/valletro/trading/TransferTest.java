/*
 * Checks deposits, withdrawals and the fund history, each screen started from a button on the
 * portfolio screen. from clicks the button and launches the intent the portfolio recorded.
 * transfer types an amount, confirms and returns the message shown. row reads a history row
 * through the view the adapter builds.
 */
package com.valletro.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.enterprise.EnterpriseBaseActivity;
import com.valletro.enterprise.EnterpriseFundHistoryActivity;
import com.valletro.enterprise.EnterprisePortfolioActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Deposit (600), withdraw (601) and the fund history (602), opened from the portfolio. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest extends TradingTestCase {

	private EnterprisePortfolioActivity portfolio;

	private <T extends EnterpriseBaseActivity> T from(int button) throws Exception {
		portfolio.findViewById(button).performClick();
		return launch(nextStarted(portfolio));
	}

	/** Types the amount and confirms; the message shown. */
	private static String transfer(EnterpriseBaseActivity screen, String amount) throws Exception {
		((EditText) screen.findViewById(R.id.edit_text_amount)).setText(amount);
		screen.findViewById(R.id.button_confirm).performClick();
		return message(screen);
	}

	private static String row(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
	}

	@Test
	public void depositsWithdrawsAndListsHistory() throws Exception {
		portfolio = open(EnterprisePortfolioActivity.class);
		// A deposit of 1000 and then a withdrawal of 500.50, both in the base currency, are each
		// added to the history.
		assertEquals("Deposit instruction sent.", transfer(from(R.id.button_deposit), "1000"));
		assertEquals("Withdrawal instruction sent.", transfer(from(R.id.button_withdraw), "500.50"));
		EnterpriseFundHistoryActivity history = from(R.id.button_fund_history);
		ListView list = (ListView) history.findViewById(R.id.list_view_fund_history);
		// The seeded history has three entries, and the deposit and the withdrawal make five,
		// added at the end as rows 3 and 4.
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("2024-03-04  HSB001 Hang Seng Index Fund  1250.00 @ 16.00  HKD 20000.00  Completed",
				row(list, 0));
		assertTrue(row(list, 3).contains("CASH-IN"));
		assertTrue(row(list, 4).contains("HKD 500.50"));
	}

	@Test
	public void refusesEmptyAmountAndOverdraw() throws Exception {
		portfolio = open(EnterprisePortfolioActivity.class);
		EnterpriseBaseActivity withdraw = from(R.id.button_withdraw);
		assertEquals("Please input the amount.", transfer(withdraw, ""));
		// A zero amount gets the same message as an empty one.
		assertEquals("Please input the amount.", transfer(withdraw, "0"));
		// 300000 is more than the base cash left after the amount held by open buy orders, so the
		// broker refuses it.
		assertEquals("Insufficient cash", transfer(withdraw, "300000"));
	}
}
