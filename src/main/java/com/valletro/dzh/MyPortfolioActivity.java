package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.StockAdapter;
import com.valletro.android.model.IndexItem;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

/**
 * My portfolio: the quotes (request "60" on the watch-list data link) of the watch list. The
 * title is the saved portfolio name when there is one. A row opens the stock's quote.
 */
public class MyPortfolioActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView messageView;
	private List items;
	private StockAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MWinner application = (MWinner) getApplication();
		if (application.getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.my_portfolio);
			setupTitleBar();
			String name = appConfig.getPortfolioName();
			if (name != null && name.length() > 0) {
				setTitleText(name + getString(R.string.home_menu_named_portfolio));
			} else {
				setTitleText(getString(R.string.home_menu_my_portfolio));
			}

			messageView = (TextView) findViewById(R.id.text_view_message);
			items = new Vector();
			adapter = new StockAdapter(this, items, appConfig);
			ListView listView = (ListView) findViewById(R.id.list_view_quotes);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);

			List<Integer> codes = appConfig.getWatchList();
			if (codes.isEmpty()) {
				messageView.setText(R.string.my_portfolio_empty);
			} else {
				StringBuilder symbols = new StringBuilder();
				for (Integer code : codes) {
					symbols.append(symbols.length() > 0 ? "," : "").append(String.format("%05d", code));
				}
				String link = application.isRealTime() ? application.getRtWatchListUrl()
						: application.getDelayWatchListUrl();
				progressDialog.show();
				dataRequest = new DataRequest(this);
				dataRequest.execute(new String[] { "60", RequestBuilder.getStockQuoteUrl(link,
						symbols.toString(), appConfig.getLanguage(), application.isRealTime()) });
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
