/*
 * Lists the user's fund transactions. When there is a session, onCreate attaches the adapter and
 * sends request 602 with only the account fields. The adapter reads fundHistoryItems by position,
 * so whatever fills that list must also call notifyDataSetChanged on fundHistoryAdapter before the
 * list view shows the new rows.
 */
package com.valletro.enterprise;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.ResponseCallback;
import com.valletro.android.model.FundHistoryItem;
import com.valletro.dzh.MWinner;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

/**
 * The fund purchase history (request 602, cashIo): one row per transaction.
 */
public class EnterpriseFundHistoryActivity extends EnterpriseBaseActivity {

	/** The rows shown (FundHistoryItem). */
	final List fundHistoryItems = new Vector();
	final FundHistoryAdapter fundHistoryAdapter = new FundHistoryAdapter();
	private final ResponseCallback historyCallback = new FundHistoryCallback(this);

	/** One row per transaction: trade date, fund, units at price, amount, status. */
	final class FundHistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return fundHistoryItems.size();
		}

		@Override
		public Object getItem(int position) {
			return fundHistoryItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; the cast holds because the root view of
			// simple_list_item_1 is a TextView.
			TextView row = (TextView) (convertView != null ? convertView : getLayoutInflater().inflate(
					android.R.layout.simple_list_item_1, parent, false));
			FundHistoryItem item = (FundHistoryItem) fundHistoryItems.get(position);
			// Fields are joined with spaces into one line: date, then code and name, then units
			// and price such as "100 @ 1.5", then currency and amount, then status.
			row.setText(item.getTradeDate() + "  " + item.getFundCode() + " " + item.getFundName() + "  "
					+ item.getUnits() + " @ " + item.getPrice() + "  " + item.getCurrency() + " " + item.getAmount()
					+ "  " + item.getStatus());
			return row;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a session it opens screen 101 and returns, so the adapter is never attached and
		// nothing is requested.
		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
			return;
		}
		setContentView(R.layout.enterprise_fund_history);
		setTitleText(getString(R.string.enterprise_trading_fund_history));
		((ListView) findViewById(R.id.list_view_fund_history)).setAdapter(fundHistoryAdapter);
		// The request goes out at once on creation, and the progress dialog is not shown for it.
		sendRequest((short) 602, createAccountRequest(historyCallback));
	}

	void showErrorMessage(String message) {
		showAlert(message);
	}

	void handleException(Exception e) {
		onRequestFailed(e);
	}
}
