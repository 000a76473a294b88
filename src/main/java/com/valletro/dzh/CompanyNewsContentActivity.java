/*
 * Shows the full text of one company news item in a WebView, with a close button that finishes the
 * activity. onCreate reads the news id from the bundle and requests it tagged "11"; onDataLoaded
 * renders the first returned item's time, title and content as HTML.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConstants;
import com.valletro.android.RequestBuilder;
import com.valletro.android.model.NewsItem;
import com.valletro.trinity.R;

import java.util.List;

public class CompanyNewsContentActivity extends BaseActivity implements View.OnClickListener {

	private NewsItem newsItem;
	private WebView     contentView;
	private Button      closeButton;
	
	/**
	 * Kept only when no bundle is passed; with a bundle lacking "news_id" the value becomes null.
	 */
	private String      newsId = "1";

	@Override
	public final void onDataLoaded(String type, List list) {
		if (type.equals("11")) {
			if ((list != null) && (list.size() > 0)) {
				this.newsItem = (NewsItem) list.get(0);
				// The item's time, title and content go into the HTML without escaping and are
				// loaded with a null base URL as UTF-8 text/html.
				this.contentView.loadDataWithBaseURL(null, "<font size=\"2\">" + this.newsItem.getTime() + "</font><br>"
					+ "<b><font size=\"4\">" + this.newsItem.getTitle() + "</font></b>"
					+ "<br/><br/>"
					+ "<font size=\"3\">"
					+ this.newsItem.getContent() + "</font>", "text/html", "utf-8", null);
			}

		}
	}

	@Override
	public void onClick(final View view) {
		switch(view.getId()) {
			case R.id.button_close:
				finish();
				break;
				
			default:
				break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Set before super.onCreate so it is already in place while the base class's onCreate
		// runs.
		super.loadingEnabled = false;
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.company_news_content);
			
			final Bundle extras = getIntent().getBundleExtra("bundle");
			if (extras != null) {
				this.newsId = extras.getString("news_id");
			}
			
			this.contentView = (WebView) findViewById(R.id.web_view);
			this.closeButton = (Button) findViewById(R.id.button_close);
			this.closeButton.setOnClickListener(this);
			
			progressDialog.show();
			this.dataRequest = new DataRequest(this);
			// The request uses the first entry of AppConstants.SOURCE_IDS with the news id,
			// language and market.
			this.dataRequest.execute(new String[] {
				"11", RequestBuilder.buildNewsDetailRequest((MWinner) super.getApplication(), AppConstants.SOURCE_IDS[0], this.newsId,
					appConfig.getLanguage(), appConfig.getMarket())});
		}

	}

}
