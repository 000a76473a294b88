/*
 * Shows a chart page for one symbol in an embedded web view. When there is a session, a symbol
 * passed in fills the input and loads at once, and Go loads whatever was typed. Both paths go
 * through loadChart, which trims the symbol and builds the page address from the application's
 * chart link and the language setting.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.trinity.R;

/**
 * Chart of a stock or index (bundle "symbol", e.g. "00005" or "HSI.HK", or the code typed in):
 * the chart data link's page for the symbol in a web view.
 */
public class StockChartActivity extends BaseActivity implements View.OnClickListener {

	private EditText symbolInput;
	private TextView messageView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a session the screen opens screen 101 instead and never sets its layout, so the
		// view fields stay null.
		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.stock_chart);
			setupTitleBar();
			setTitleText(getString(R.string.home_menu_stock_chart));

			symbolInput = (EditText) findViewById(R.id.edit_text_symbol);
			messageView = (TextView) findViewById(R.id.text_view_message);
			findViewById(R.id.button_go).setOnClickListener(this);
			webView = (WebView) findViewById(R.id.web_view);
			webView.getSettings().setJavaScriptEnabled(true);
			// A plain WebViewClient keeps the links the page follows inside this web view rather
			// than handing them to a browser.
			webView.setWebViewClient(new WebViewClient());

			String symbol = QuoteActivity.getSymbolExtra(this);
			if (symbol != null) {
				symbolInput.setText(symbol.trim());
			}
			loadChart(symbol);
		}
	}

	private void loadChart(String symbol) {
		if (symbol == null || symbol.trim().length() == 0) {
			messageView.setText(R.string.stock_chart_no_symbol);
		} else {
			messageView.setText("");
			webView.loadUrl(RequestBuilder.getChartPageUrl(((MWinner) getApplication()).getChartUrl(),
					symbol.trim(), appConfig.getLanguage()));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_go) {
			ActivityHelper.hideKeyboard(this, symbolInput);
			loadChart(symbolInput.getText().toString());
		} else {
			super.onClick(v);
		}
	}
}
