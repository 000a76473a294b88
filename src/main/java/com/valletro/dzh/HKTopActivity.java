/*
 * Without a session it opens screen 101; otherwise it sets up the quote list and requests "63" on
 * the real-time or delayed top-20 link, chosen by isRealTime. The same isRealTime flag is also
 * passed to the URL builder. The answer goes through the default parser and
 * QuoteListActivity.showQuotes.
 */
package com.valletro.dzh;

import android.os.Bundle;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.trinity.R;

import java.util.List;

/**
 * HK top 20: the 20 most active stocks (request "63" on the top-20 data link). A row opens the
 * stock's quote.
 */
public class HKTopActivity extends QuoteListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MWinner application = (MWinner) getApplication();
		if (application.getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setupQuoteList(R.layout.hk_top, getString(R.string.home_menu_hk_top_20));

			// Real-time users get the real-time link; everyone else gets the delayed one.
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
			showQuotes(list, getString(R.string.quote_list_no_data), ActivityHelper.getLastUpdateTime(list));
		}
	}
}
