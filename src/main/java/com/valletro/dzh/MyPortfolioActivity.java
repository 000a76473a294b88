/*
 * Screen listing quotes for the saved watch list. onCreate checks the session and sets the title.
 * It turns the stored codes into a comma-separated list of 5-digit symbols and sends one request
 * "60". onDataLoaded passes the rows to the shared list display. Unlike the latest-search screen,
 * it loads only once, in onCreate.
 */
package com.valletro.dzh;

import android.os.Bundle;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.trinity.R;

import java.util.List;

/**
 * My portfolio: the quotes (request "60" on the watch-list data link) of the watch list. The
 * title is the saved portfolio name when there is one. A row opens the stock's quote.
 */
public class MyPortfolioActivity extends QuoteListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MWinner application = (MWinner) getApplication();
		if (application.getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			String name = appConfig.getPortfolioName();
			// A non-empty saved name goes in front of the named-portfolio text; otherwise the
			// generic title is used.
			setupQuoteList(R.layout.my_portfolio, name != null && name.length() > 0
					? name + getString(R.string.home_menu_named_portfolio)
					: getString(R.string.home_menu_my_portfolio));

			List<Integer> codes = appConfig.getWatchList();
			// With no codes, no request is sent and only the empty message shows.
			if (codes.isEmpty()) {
				messageView.setText(R.string.my_portfolio_empty);
			} else {
				StringBuilder symbols = new StringBuilder();
				for (Integer code : codes) {
					// Codes are zero-padded to five digits and joined by commas: 5 and 700 become
					// "00005,00700".
					symbols.append(symbols.length() > 0 ? "," : "").append(String.format("%05d", code));
				}
				// Uses the watch-list links, not the quote links, chosen by real-time mode.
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
			showQuotes(list, getString(R.string.quote_list_no_data), "");
		}
	}
}
