/*
 * Builds the server's request URLs as strings; it sends nothing. Most methods hand a path and
 * alternating name/value pairs to url, which appends them to the base URL. The data-link methods
 * go through linkUrl, which starts from a link the login supplied and falls back to the base.
 * buildAddPortfolioRequest is concatenated by hand. Every language argument passes through lang.
 */
package com.valletro.android;

import com.valletro.dzh.MWinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Builds the URLs of the app's server: market data as "data/&lt;code&gt;?..." (the code is the
 * DataRequest code of its answer), web pages as "web/&lt;page&gt;?...", and the login's data-link
 * files. The base URL is MWinner.getServerUrl().
 */
public final class RequestBuilder {

	private RequestBuilder() {
	}

	/**
	 * Read on every call, so a change to the server URL applies to the next URL built.
	 */
	private static String base() {
		return MWinner.getInstance().getServerUrl();
	}

	/** base + path + "?" + name=value pairs, values URL-encoded. */
	private static String url(String path, Object... pairs) {
		// The path follows the base with no "/" added between them.
		StringBuilder sb = new StringBuilder(base()).append(path);
		// Pairs alternate name and value. Names go in as given, while each value is URL-encoded
		// through String.valueOf, so ints become decimal text and null becomes "null". An odd
		// count throws ArrayIndexOutOfBoundsException. Example: url("data/6", "lang", "en") gives
		// base + "data/6?lang=en".
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append(i == 0 ? '?' : '&').append(pairs[i]).append('=');
			try {
				sb.append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// Every Java platform supports UTF-8, so this is not reached in practice.
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	private static String lang(int language) {
		// Indexes LANGUAGE_CODES, so language must be 0, 1 or 2.
		return AppConstants.LANGUAGE_CODES[language];
	}

	public static String getVersionUrl() {
		// The fixed endpoints version, datalink, servicemap, servicelist and startup take no
		// parameters.
		return base() + "version";
	}

	public static String getDataLinkUrl() {
		return base() + "datalink";
	}

	public static String getServiceMapUrl() {
		return base() + "servicemap";
	}

	public static String getServiceListUrl() {
		return base() + "servicelist";
	}

	public static String getStartupUrl() {
		return base() + "startup";
	}

	public static String getQuoteUrl(MWinner application, List<Integer> symbols, int language) {
		// Joins the codes with ",", and url then encodes each comma, so [5, 700] is sent as
		// "symbol=5%2C700". An empty list sends "symbol=".
		StringBuilder codes = new StringBuilder();
		for (Integer symbol : symbols) {
			codes.append(codes.length() > 0 ? "," : "").append(symbol);
		}
		return url("data/2", "symbol", codes, "lang", lang(language));
	}

	public static String buildIndustryListUrl(int language) {
		return url("data/5", "lang", lang(language));
	}

	public static String indexList(int language) {
		return url("data/6", "lang", lang(language));
	}

	public static String etfList(int language) {
		return url("data/7", "lang", lang(language));
	}

	public static String indexConstituents(MWinner application, int language, String categoryId) {
		// Index, industry and ETF constituents share request "8" and differ only in the "kind"
		// value.
		return url("data/8", "kind", "index", "category", categoryId, "lang", lang(language));
	}

	public static String industryConstituents(MWinner application, int language, String categoryId) {
		return url("data/8", "kind", "industry", "category", categoryId, "lang", lang(language));
	}

	public static String etfConstituents(MWinner application, int language, String categoryId) {
		return url("data/8", "kind", "etf", "category", categoryId, "lang", lang(language));
	}

	public static String buildNewsListRequest(MWinner application, String sourceId, int categoryId,
			int page, int pageSize, int language, String symbol) {
		// A null symbol is sent as an empty value; without this check String.valueOf would send
		// "null".
		return url("data/9", "source", sourceId, "category", categoryId, "page", page, "size", pageSize,
				"lang", lang(language), "symbol", symbol == null ? "" : symbol);
	}

	public static String buildNewsDetailRequest(MWinner application, String sourceId, String newsId,
			int language, String market) {
		return url("data/11", "source", sourceId, "id", newsId, "lang", lang(language), "market", market);
	}

	public static String buildNewsShareUrl(String sourceId, String newsId, int language) {
		return url("web/news", "source", sourceId, "id", newsId, "lang", lang(language));
	}

	public static String buildAhRequest(int language) {
		return url("data/12", "lang", lang(language));
	}

	public static String buildIndustryStocksUrl(int language, String industryCode) {
		return url("data/15", "industry", industryCode, "lang", lang(language));
	}

	public static String getIndicesUrl(MWinner application, String market, String sort, int language) {
		return url("data/21", "market", market, "sort", sort, "lang", lang(language));
	}

	public static String buildAdrRequest(int language) {
		return url("data/27", "lang", lang(language));
	}

	public static String getCommoditiesUrl(int language) {
		return url("data/29", "lang", lang(language));
	}

	public static String getWeekHighLowRequest(int language, String market, String type, int page,
			String realTime) {
		return url("data/30", "lang", lang(language), "market", market, "type", type, "page", page,
				"rt", realTime);
	}

	public static String getCurrentIpoUrl(int language) {
		return url("data/31", "lang", lang(language));
	}

	public static String getUpcomingIpoUrl(int language) {
		return url("data/32", "lang", lang(language));
	}

	public static String getListedIpoUrl(int language) {
		return url("data/33", "lang", lang(language));
	}

	public static String getRelatedSecuritiesUrl(MWinner application, int language, String symbol) {
		return url("data/34", "symbol", symbol, "lang", lang(language));
	}

	public static String getRelatedWarrantsUrl(String symbol) {
		return url("data/35", "symbol", symbol);
	}

	public static String buildLivePicksUrl(int language, int trend, int period) {
		return url("data/36", "lang", lang(language), "trend", trend, "period", period);
	}

	/** "37" with a month "yyyy-MM"; "38" (a symbol search) when the month is "". */
	public static String corporateEvents(int language, String month, int eventType, String query) {
		// A month of "" picks "38" and any other month "37". Both send all four parameters, month
		// included, and a null month throws at length().
		return url(month.length() == 0 ? "data/38" : "data/37", "lang", lang(language), "month", month,
				"type", eventType, "query", query);
	}

	public static String buildPortfolioListRequest(int language, String userId) {
		return url("data/40", "lang", lang(language), "user", userId);
	}

	public static String buildRemovePortfolioRequest(String userId, String portfolioId) {
		return url("data/41", "user", userId, "portfolio", portfolioId);
	}

	/** The name is URL-encoded by the caller already. */
	public static String buildAddPortfolioRequest(String userId, String encodedName) {
		// Built by hand because url would encode the name a second time, turning each "%" into
		// "%25". The user id goes in unencoded.
		return base() + "data/42?user=" + userId + "&name=" + encodedName;
	}

	public static String getPortfolioStockRemoveUrl(String userId, String portfolioId, String code,
			String entryId) {
		return url("data/44", "user", userId, "portfolio", portfolioId, "code", code, "entry", entryId);
	}

	public static String getSponsorPerformanceUrl(int language) {
		return url("data/49", "lang", lang(language));
	}

	public static String buildPushSettingsRequest(String registrationId, String accountId, int language,
			int sortKey, int sortOrder, int pageIndex, int pageSize, int timeframe) {
		// Parameters go in this order: reg, account, lang, timeframe, then the sort and paging
		// values.
		return url("data/53", "reg", registrationId, "account", accountId, "lang", lang(language), "timeframe", timeframe,
				"sortKey", sortKey, "sortOrder", sortOrder, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public static String getCsiUrl(int language, int theme, int colorMode) {
		// The web pages take the theme and colour mode as plain ints beside the language code.
		return url("web/csi", "lang", lang(language), "theme", theme, "color", colorMode);
	}

	public static String getProfileUrl(String symbol, int language, int theme, int colorMode) {
		return url("web/profile", "symbol", symbol, "lang", lang(language), "theme", theme, "color", colorMode);
	}

	public static String getStatisticsUrl(String symbol, int language, int theme, int colorMode) {
		return url("web/statistics", "symbol", symbol, "lang", lang(language), "theme", theme, "color",
				colorMode);
	}

	public static String getEarningsUrl(String symbol, int type, int language, int theme, int colorMode) {
		return url("web/earnings", "symbol", symbol, "type", type, "lang", lang(language), "theme", theme,
				"color", colorMode);
	}

	public static String getProfitLossUrl(String symbol, int type, int language, int theme, int colorMode) {
		return url("web/profitloss", "symbol", symbol, "type", type, "lang", lang(language), "theme", theme,
				"color", colorMode);
	}

	public static String getBalanceSheetUrl(String symbol, int type, int language, int theme, int colorMode) {
		return url("web/balancesheet", "symbol", symbol, "type", type, "lang", lang(language), "theme",
				theme, "color", colorMode);
	}

	public static String buildAdviseWebUrl(int language, int trend) {
		return url("web/advise", "lang", lang(language), "trend", trend);
	}

	/** The chart page of a live pick, or null without a symbol. */
	public static String buildAdviseChartUrl(int language, int colorMode, String symbol, int trend,
			String period, String type) {
		// A null symbol returns null before any URL is built, so callers must check the result.
		if (symbol == null) {
			return null;
		}
		return url("web/advisechart", "lang", lang(language), "color", colorMode, "symbol", symbol,
				"trend", trend, "period", period, "type", type);
	}

	/**
	 * A data link of the login (a full URL) with the query appended; base + path when the login
	 * gave no such link.
	 */
	private static String linkUrl(String link, String path, Object... pairs) {
		// A null or empty link falls back to base + path. A given link is used whole and path is
		// ignored.
		StringBuilder sb = new StringBuilder(link == null || link.length() == 0 ? base() + path : link);
		for (int i = 0; i < pairs.length; i += 2) {
			// Only the first pair checks for "?", so a link that already has a query gets "&"
			// before it. Later pairs always get "&". Example: a link without "?" plus symbol and
			// lang gives link + "?symbol=…&lang=…".
			sb.append(i == 0 && sb.indexOf("?") < 0 ? '?' : '&').append(pairs[i]).append('=');
			try {
				sb.append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	/** "60": quotes of the comma-separated symbols, from the quote or watch-list link. */
	public static String getStockQuoteUrl(String link, String symbols, int language, boolean realTime) {
		// Symbols arrive as comma-separated text and are encoded like any value, so "5,700" is
		// sent as "5%2C700". realTime becomes "1" or "0".
		return linkUrl(link, "data/60", "symbol", symbols, "lang", lang(language), "rt", realTime ? "1" : "0");
	}

	/** "63": the top 20 stocks, from the top-20 link. */
	public static String getTop20Url(String link, int language, boolean realTime) {
		return linkUrl(link, "data/63", "lang", lang(language), "rt", realTime ? "1" : "0");
	}

	/** "64": the forex rates. */
	public static String getForexUrl(int language) {
		return url("data/64", "lang", lang(language));
	}

	/** "65": stocks whose code or name matches the query, from the stock-search link. */
	public static String getStocksFinderUrl(String link, String query, int language) {
		// The query is URL-encoded, so a space is sent as "+".
		return linkUrl(link, "data/65", "query", query, "lang", lang(language));
	}

	/** "66": the dividend history of a stock. */
	public static String getDividendHistoryUrl(String symbol, int language) {
		return url("data/66", "symbol", symbol, "lang", lang(language));
	}

	/** The chart page of a symbol, from the chart link. */
	public static String getChartPageUrl(String link, String symbol, int language) {
		return linkUrl(link, "web/chart", "symbol", symbol, "lang", lang(language));
	}

	/** "43": adds a stock to a portfolio, or changes the entry when entryId is not empty. */
	public static String getPortfolioStockSaveUrl(String userId, String portfolioId, String code,
			String quantity, String price, String entryId) {
		// entry is always sent, as "entry=" when entryId is empty.
		return url("data/43", "user", userId, "portfolio", portfolioId, "code", code, "quantity", quantity,
				"price", price, "entry", entryId);
	}

	/** "45": the stocks of a portfolio. */
	public static String getPortfolioStocksUrl(String userId, String portfolioId, int language) {
		return url("data/45", "user", userId, "portfolio", portfolioId, "lang", lang(language));
	}
}
