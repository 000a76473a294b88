/*
 * Shows a web chart for one live pick, passed from InvestmentAdviseActivity under "message" in the
 * intent's "bundle" extra. onCreate builds the chart URL from appConfig's language, colour mode
 * and trend plus the pick's symbol, period and type. It then loads that URL in a
 * JavaScript-enabled WebView that uses ChartWebViewClient. Refresh reloads the page, and done
 * opens the teletext or quote screen for the stored symbol.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.model.LivePick;
import com.valletro.trinity.R;

import java.util.List;

/**
 * The investment advise chart activity.
 */
public class InvestmentAdviseChartActivity extends BaseActivity implements View.OnClickListener {

	/** The WebViewClient for the WebView of the chart. */
	private WebViewClient webViewClient = new ChartWebViewClient(this); // WebViewClient.

	/** The chart web view. */
	private WebView webView; // WebView;

	/** The currently selected stock. */
	private String symbol;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null ) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.investment_advise_chart);
			setupTitleBar();

			String title = "";
			// The title follows the trend: 5 shows the bullish title, 1 the bearish title, and any
			// other value leaves it empty.
			if (appConfig.getAdviseTrend() == 5) {
				title = getString(R.string.investment_advise_bullish_signal);
			} else if (appConfig.getAdviseTrend() == 1) {
				title = getString(R.string.investment_advise_bearish_signal);
			}
			setTitleText(title);

			webView = (WebView) findViewById(R.id.web_view);

			// check the signal data from the previous screen
			Bundle bundle = getIntent().getBundleExtra("bundle");
			if (bundle != null) {
				LivePick livePick = (LivePick) bundle.getSerializable("message");

				// Kept so the done button can open the quote for this pick.
				symbol = livePick.getSymbol();

				String signalUrl = RequestBuilder.buildAdviseChartUrl(appConfig.getLanguage(), appConfig.getColorMode(),
						livePick.getSymbol(), appConfig.getAdviseTrend(), livePick.getPeriod(), livePick.getType());

				// When the builder returns null, the web view is left unconfigured and no page
				// view is tracked.
				if (signalUrl != null) {

					WebSettings webSettings = webView.getSettings();
					webSettings.setJavaScriptEnabled(true);

					webView.setBackgroundColor(getResources().getColor(R.color.black_color));
					webView.setHorizontalScrollBarEnabled(false);
					webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
					webView.setWebViewClient(webViewClient);

					webView.loadUrl(signalUrl);
					super.trackPage( ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "ia_specificanalysis");
				}

			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_refresh:
			webView.reload();
			super.trackPage( ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "ia_specificanalysis");
			break;
		case R.id.button_done:
			Bundle bundle = new Bundle();
			// symbol is null here when the screen was opened without a bundle.
			bundle.putString("symbol", symbol);

			if (((MWinner) getApplication()).isTeletextMode()) {
				ActivityHelper.openActivity(this, TeletextActivity.class, false, bundle);
			} else {
				ActivityHelper.openActivity(this, QuoteActivity.class, false, bundle);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Left empty because this screen loads its content through the WebView and never calls the
	 * data request path.
	 */
	@Override
	public final void onDataLoaded(String requestType, List data) {
	}
}
