/*
 * Searches stocks by the typed text and lists the matches through the quote list the parent class
 * sets up. Each Go tap shows the progress dialog and starts a fresh DataRequest tagged "65". The
 * answer reaches onDataLoaded, which passes it to showQuotes with the no-result message.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Stocks finder: the stocks whose code or name match the text typed in (request "65" on the
 * stock-search data link). A row opens the stock's quote.
 */
public class StocksFinderActivity extends QuoteListActivity {

	private EditText queryInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setupQuoteList(R.layout.stocks_finder, getString(R.string.home_menu_hk_stocks_finder));
			queryInput = (EditText) findViewById(R.id.edit_text_symbol);
			findViewById(R.id.button_go).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_go) {
			ActivityHelper.hideKeyboard(this, queryInput);
			progressDialog.show();
			dataRequest = new DataRequest(this);
			// The query is trimmed before it goes into the address, so surrounding spaces never
			// reach the search.
			dataRequest.execute(new String[] { "65", RequestBuilder.getStocksFinderUrl(
					((MWinner) getApplication()).getStockSearchUrl(), queryInput.getText().toString().trim(),
					appConfig.getLanguage()) });
		} else {
			super.onClick(v);
		}
	}

	@Override
	public final void onDataLoaded(String type, List list) {
		// Answers of any other type are ignored.
		if (type.equals("65")) {
			showQuotes(list, getString(R.string.stocks_finder_no_result), "");
		}
	}
}
