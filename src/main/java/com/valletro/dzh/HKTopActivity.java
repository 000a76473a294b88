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
 * HK top 20: the 20 most active stocks (request "63" on the top-20 data link). A row opens the
 * stock's quote.
 */
public class HKTopActivity extends BaseActivity implements AdapterView.OnItemClickListener {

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
			setContentView(R.layout.hk_top);
			setupTitleBar();
			setTitleText(getString(R.string.home_menu_hk_top_20));

			messageView = (TextView) findViewById(R.id.text_view_message);
			items = new Vector();
			adapter = new StockAdapter(this, items, appConfig);
			ListView listView = (ListView) findViewById(R.id.list_view_quotes);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);

			String link = application.isRealTime() ? application.getRtTop20Url()
					: application.getDelayTop20Url();
			progressDialog.show();
			dataRequest = new DataRequest(this);
			dataRequest.execute(new String[] { "63",
					RequestBuilder.getTop20Url(link, appConfig.getLanguage(), application.isRealTime()) });
		}
	}

	@Override
	public final void onDataLoaded(String type, List list) {
		if (type.equals("63")) {
			items.clear();
			items.addAll(list);
			adapter.notifyDataSetChanged();
			messageView.setText(items.isEmpty() ? getString(R.string.quote_list_no_data)
					: ActivityHelper.getLastUpdateTime(items));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QuoteActivity.openQuote(this, ((IndexItem) adapter.getItem(position)).getSymbol());
	}
}
