/*
 * Adds nothing to WebViewClient; the defaults let the web view load followed links itself.
 */
package com.valletro.dzh;

import android.webkit.WebViewClient;

/**
 * Web view client of the investment advice chart: links of the chart page open in the same web
 * view.
 */
public class ChartWebViewClient extends WebViewClient {

	public ChartWebViewClient(InvestmentAdviseChartActivity activity) {
	}
}
