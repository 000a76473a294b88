/*
 * Screen showing the stocks of one server-side portfolio. onCreate finds the title in the passed
 * portfolio list and binds an adapter to the rows list. Every onResume sends request "45".
 * parseResponse builds both the PortfolioStock objects and their display texts in parsedRows.
 * onDataLoaded swaps these into the fields that the adapter and the edit button use.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.model.Portfolio;
import com.valletro.android.model.PortfolioItem;
import com.valletro.android.model.PortfolioStock;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.util.List;
import java.util.Vector;

/**
 * The stocks of one Portfolio Anywhere portfolio (bundle "portfolio_anywhere_id"; its name is
 * looked up in the portfolio list of bundle "headline_list"), from request "45". Edit opens the
 * edit screen with the portfolio.
 */
public class PortfolioAnywhereDetailActivity extends BaseActivity {

	private String portfolioId;
	private TextView messageView;
	private ArrayAdapter adapter;
	/** The portfolio's stocks (PortfolioStock), for the edit screen. */
	private List stocks = new Vector();
	/** One text per stock, shown in the list. */
	private List rows = new Vector();
	/** The rows of the last answer, made by parseResponse. */
	private List parsedRows = new Vector();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.portfolio_anywhere_detail);
			setupTitleBar();

			String title = getString(R.string.portfolio_anywhere_detail_title);
			Bundle bundle = getIntent().getBundleExtra("bundle");
			if (bundle != null) {
				portfolioId = bundle.getString("portfolio_anywhere_id");
				List portfolios = (List) bundle.getSerializable("headline_list");
				// The loop runs to the end, so if ids repeat, the last match names the screen;
				// with no match, the generic title stays.
				for (int i = 0; portfolios != null && i < portfolios.size(); i++) {
					PortfolioItem item = (PortfolioItem) portfolios.get(i);
					if (item.getId().equals(portfolioId)) {
						title = item.getName();
					}
				}
			}
			setTitleText(title);

			messageView = (TextView) findViewById(R.id.text_view_message);
			// The adapter wraps rows itself, so rows must be changed in place (clear, addAll)
			// rather than replaced.
			adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, rows);
			((ListView) findViewById(R.id.list_view_portfolio_stocks)).setAdapter(adapter);
		}
	}

	/** Reloaded on every resume, so changes made in the edit and add-stock screens appear. */
	@Override
	protected void onResume() {
		super.onResume();

		MWinner application = (MWinner) getApplication();
		// Skipped without a session, because onCreate then opened screen 101 and built no views.
		if (application.getSession() != null) {
			progressDialog.show();
			dataRequest = new DataRequest(this);
			dataRequest.execute(new String[] { "45", RequestBuilder.getPortfolioStocksUrl(
					application.getAccountId(), portfolioId, appConfig.getLanguage()) });
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_edit) {
			Bundle bundle = new Bundle();
			// A new Vector holding the stocks goes to the edit screen, so adding or removing there
			// does not change this list.
			bundle.putSerializable("message", new Portfolio(portfolioId, new Vector(stocks)));
			ActivityHelper.openActivity(this, PortfolioAnywhereDetailsEditActivity.class, true, bundle);
		} else {
			super.onClick(v);
		}
	}

	/**
	 * "45": "1" when the portfolio has no stocks, else entryId;code;name;quantity;price records
	 * separated by "|". Gives the PortfolioStocks; their texts go to parsedRows.
	 */
	@Override
	public final List parseResponse(String type, String text) {
		List list = null;
		if (type.equals("45")) {
			list = new Vector();
			// Reset for each answer so that texts from an earlier load never carry over.
			parsedRows = new Vector();
			if (text.trim().equals("1")) {
				// "1" is the no-stocks answer and gives an empty list.
				return list;
			}
			for (Tokenizer t = StringSplitter.split(text.trim(), "|"); t.hasMoreTokens();) {
				String record = t.nextToken();
				Tokenizer fields = StringSplitter.split(record, ";");
				// Skips the entryId; the next four tokens are code, name, quantity and price.
				fields.nextToken();
				list.add(new PortfolioStock(record));
				// For example, the record "7;00005;NAME;400;80.5" fills the row text with 00005,
				// NAME, 400 and 80.5, while the PortfolioStock keeps the whole record.
				parsedRows.add(getString(R.string.portfolio_anywhere_detail_row, fields.nextToken(),
						fields.nextToken(), fields.nextToken(), fields.nextToken()));
			}
		}
		return list;
	}

	@Override
	public final void onDataLoaded(String type, List list) {
		if (type.equals("45")) {
			// Replaced rather than copied, so the edit button sends exactly the last answer's
			// stocks.
			stocks = list;
			rows.clear();
			if (!list.isEmpty()) {
				// parsedRows holds one text per stock, in the same order as list.
				rows.addAll(parsedRows);
			}
			adapter.notifyDataSetChanged();
			// Shows the empty message when there are no rows and clears it otherwise.
			messageView.setText(rows.isEmpty() ? getString(R.string.portfolio_anywhere_detail_empty) : "");
		}
	}
}
