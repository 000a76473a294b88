package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
 * Stocks finder: the stocks whose code or name match the text typed in (request "65" on the
 * stock-search data link). A row opens the stock's quote.
 */
public class StocksFinderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private EditText queryInput;
	private TextView messageView;
	private List items;
	private StockAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.stocks_finder);
			setupTitleBar();
			setTitleText(getString(R.string.home_menu_hk_stocks_finder));

			queryInput = (EditText) findViewById(R.id.edit_text_symbol);
			messageView = (TextView) findViewById(R.id.text_view_message);
			findViewById(R.id.button_go).setOnClickListener(this);
			items = new Vector();
			adapter = new StockAdapter(this, items, appConfig);
			ListView listView = (ListView) findViewById(R.id.list_view_quotes);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_go) {
			ActivityHelper.hideKeyboard(this, queryInput);
			progressDialog.show();
			dataRequest = new DataRequest(this);
			dataRequest.execute(new String[] { "65", RequestBuilder.getStocksFinderUrl(
					((MWinner) getApplication()).getStockSearchUrl(), queryInput.getText().toString().trim(),
					appConfig.getLanguage()) });
		} else {
			super.onClick(v);
		}
	}

	@Override
	public final void onDataLoaded(String type, List list) {
		if (type.equals("65")) {
			items.clear();
			items.addAll(list);
			adapter.notifyDataSetChanged();
			messageView.setText(items.isEmpty() ? getString(R.string.stocks_finder_no_result) : "");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QuoteActivity.openQuote(this, ((IndexItem) adapter.getItem(position)).getSymbol());
	}
}
