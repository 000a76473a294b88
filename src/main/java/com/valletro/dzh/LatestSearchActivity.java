package com.valletro.dzh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.AccountUtils;
import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.StockAdapter;
import com.valletro.android.model.IndexItem;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

/**
 * Latest search: the quotes (request "60") of the recent stocks, most recent first. A row opens
 * the stock's quote.
 */
public class LatestSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView messageView;
	private List items;
	private StockAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.latest_search);
			setupTitleBar();
			setTitleText(getString(R.string.home_menu_hk_lastest_search));

			messageView = (TextView) findViewById(R.id.text_view_message);
			items = new Vector();
			adapter = new StockAdapter(this, items, appConfig);
			ListView listView = (ListView) findViewById(R.id.list_view_quotes);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	/** Reloaded on every resume, so a stock opened from here moves to the top. */
	@Override
	protected void onResume() {
		super.onResume();

		MWinner application = (MWinner) getApplication();
		if (application.getSession() != null) {
			appConfig = AccountUtils.getAccountInfo(this);
			List symbols = appConfig.getRecentSymbols();
			if (symbols.isEmpty()) {
				items.clear();
				adapter.notifyDataSetChanged();
				messageView.setText(R.string.latest_search_empty);
			} else {
				String link = application.isRealTime() ? application.getRtQuoteUrl()
						: application.getDelayQuoteUrl();
				progressDialog.show();
				dataRequest = new DataRequest(this);
				dataRequest.execute(new String[] { "60", RequestBuilder.getStockQuoteUrl(link,
						TextUtils.join(",", symbols), appConfig.getLanguage(), application.isRealTime()) });
			}
		}
	}

	@Override
	public final void onDataLoaded(String type, List list) {
		if (type.equals("60")) {
			items.clear();
			items.addAll(list);
			adapter.notifyDataSetChanged();
			messageView.setText(items.isEmpty() ? getString(R.string.quote_list_no_data) : "");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QuoteActivity.openQuote(this, ((IndexItem) adapter.getItem(position)).getSymbol());
	}
}
