/*
 * Screen listing quotes for the stocks looked up recently. onCreate either sends a user with no
 * session to screen 101 or sets up the list. onResume rereads the saved recent symbols and asks
 * for all their quotes in one request "60". onDataLoaded hands the answer to the shared list
 * display.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.text.TextUtils;

import com.valletro.android.AccountUtils;
import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Latest search: the quotes (request "60") of the recent stocks, most recent first. A row opens
 * the stock's quote.
 */
public class LatestSearchActivity extends QuoteListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null session means no login, so screen 101 opens instead of the list.
		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setupQuoteList(R.layout.latest_search, getString(R.string.home_menu_hk_lastest_search));
		}
	}

	/** Reloaded on every resume, so a stock opened from here moves to the top. */
	@Override
	protected void onResume() {
		super.onResume();

		MWinner application = (MWinner) getApplication();
		if (application.getSession() != null) {
			// Reread on each resume so that a stock added to the recent list elsewhere is
			// included.
			appConfig = AccountUtils.getAccountInfo(this);
			List symbols = appConfig.getRecentSymbols();
			if (symbols.isEmpty()) {
				// No request is sent for an empty list; showQuotes clears the rows and shows the
				// empty message.
				showQuotes(symbols, getString(R.string.latest_search_empty), "");
			} else {
				// Real-time users get the real-time quote link, all others the delayed one.
				String link = application.isRealTime() ? application.getRtQuoteUrl()
						: application.getDelayQuoteUrl();
				progressDialog.show();
				dataRequest = new DataRequest(this);
				// All symbols go in one request: for example, symbols A and B are sent as "A,B".
				dataRequest.execute(new String[] { "60", RequestBuilder.getStockQuoteUrl(link,
						TextUtils.join(",", symbols), appConfig.getLanguage(), application.isRealTime()) });
			}
		}
	}

	@Override
	public final void onDataLoaded(String type, List list) {
		if (type.equals("60")) {
			showQuotes(list, getString(R.string.quote_list_no_data), "");
		}
	}
}
