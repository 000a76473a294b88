/*
 * Without a session it opens screen 101; otherwise it builds the quote list and at once requests
 * "64" in the account's language. DataRequest's default parser turns each '|' record into an
 * IndexItem. onDataLoaded replaces the list contents and shows either a no-data text or the last
 * update time of the items.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.StockAdapter;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

/**
 * Forex: the exchange rates of request "64" (currency pair, name, rate, change).
 */
public class ForexActivity extends BaseActivity {

	private TextView messageView;
	private List items;
	private StockAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.forex);
			setupTitleBar();
			setTitleText(getString(R.string.home_menu_forex));

			messageView = (TextView) findViewById(R.id.text_view_message);
			items = new Vector();
			adapter = new StockAdapter(this, items, appConfig);
			((ListView) findViewById(R.id.list_view_quotes)).setAdapter(adapter);

			progressDialog.show();
			dataRequest = new DataRequest(this);
			dataRequest.execute(new String[] { "64", RequestBuilder.getForexUrl(appConfig.getLanguage()) });
		}
	}

	@Override
	public final void onDataLoaded(String type, List list) {
		if (type.equals("64")) {
			// Clearing first makes each answer replace the rows rather than append to them; the
			// adapter holds this same list.
			items.clear();
			items.addAll(list);
			adapter.notifyDataSetChanged();
			messageView.setText(items.isEmpty() ? getString(R.string.quote_list_no_data)
					: ActivityHelper.getLastUpdateTime(items));
		}
	}
}
