/*
 * Static lookup tables, each read by indexing with a setting or a page id, so an index past an
 * array's end throws ArrayIndexOutOfBoundsException. LANGUAGE_CODES supplies the "lang" value of
 * every request URL and the start of the tracking prefix. In promptIds every page id except 8, 9,
 * 10 and 15 holds 0, which is no string resource. The other values are resource ids from R or
 * plain codes.
 */
package com.valletro.android;

import com.valletro.trinity.R;

/**
 * Fixed tables of the app: language codes, news sources, colours, prompts and menu icons, indexed
 * by the settings (language, theme, colour mode, style) or by page.
 */
public final class AppConstants {

	/** Indexed by the language setting: English, traditional and simplified Chinese. */
	public static final String[] LANGUAGE_CODES = { "en", "tc", "sc" };

	/** News sources; [0] is the default. */
	public static final String[] SOURCE_IDS = { "aafn0", "aamm0" };

	/** Background colour by theme (0 light, 1 dark). */
	public static final int[] BACKGROUND_COLORS = { R.color.white_color, R.color.black_color };

	/** Spinner prompt by page id. */
	public static final int[] promptIds = { 0, 0, 0, 0, 0, 0, 0, 0, R.string.home_menu_index_constituents,
			R.string.home_menu_industry_constituents, R.string.home_menu_etfs, 0, 0, 0, 0,
			R.string.home_menu_industry_top_10 };

	/** Exchange codes of the trading session. */
	public static final String[] exchangeCodes = { "HKEX", "SHA", "SZA", "US" };

	/** Title of each basic-fundamentals category, 0 to 6. */
	public static final int[] BASIC_FUNDAMENTALS_TITLES = { R.string.basic_fundamentals_profile,
			R.string.basic_fundamentals_earnings, R.string.basic_fundamentals_statistics,
			R.string.basic_fundamentals_profit_loss, R.string.basic_fundamentals_balance_sheet,
			R.string.basic_fundamentals_related_securities, R.string.basic_fundamentals_related_warrants };

	/** Rise and fall colours by [theme][colour mode]: mode 0 rises green, mode 1 rises red. */
	public static final int[][] UP_COLORS = { { R.color.green_color, R.color.red_color },
			{ R.color.green_color, R.color.red_color } };
	/**
	 * Each row mirrors the matching UP_COLORS row, so a rise and a fall always get opposite
	 * colours. Both themes hold the same pair, so only the colour mode changes them.
	 */
	public static final int[][] DOWN_COLORS = { { R.color.red_color, R.color.green_color },
			{ R.color.red_color, R.color.green_color } };

	/** Tab text colours by theme. */
	public static final int[] TAB_SELECTED_COLORS = { R.color.black_color, R.color.white_color };
	/**
	 * Unselected tabs are light grey in both themes; only the selected colour follows the theme.
	 */
	public static final int[] TAB_UNSELECTED_COLORS = { R.color.light_gray_color, R.color.light_gray_color };

	/** Menu icons by style. */
	public static final int[] ICON_TELETEXT = { R.drawable.icon_teletext };
	/**
	 * Each icon table has one entry, so only style 0 has icons, and any other style index throws.
	 */
	public static final int[] ICON_HK_QUOTE = { R.drawable.icon_hk_quote };
	public static final int[] ICON_STOCK_CHART = { R.drawable.icon_stock_chart };
	public static final int[] ICON_LATEST_SEARCH = { R.drawable.icon_latest_search };
	public static final int[] ICON_MY_PORTFOLIO = { R.drawable.icon_my_portfolio };
	public static final int[] ICON_HK_TOP_20 = { R.drawable.icon_hk_top_20 };
	public static final int[] ICON_INDEX_CONSTITUENTS = { R.drawable.icon_index_constituents };
	public static final int[] ICON_INDUSTRY_CONSTITUENTS = { R.drawable.icon_industry_constituents };
	public static final int[] ICON_ETFS = { R.drawable.icon_etfs };
	public static final int[] ICON_A_PLUS_H = { R.drawable.icon_a_plus_h };
	public static final int[] ICON_FOREX = { R.drawable.icon_forex };
	public static final int[] ICON_STOCKS_FINDER = { R.drawable.icon_stocks_finder };
	public static final int[] ICON_INDICES = { R.drawable.icon_indices };
	public static final int[] ICON_NEWS = { R.drawable.icon_news };
	public static final int[] ICON_DIVIDEND_HISTORY = { R.drawable.icon_dividend_history };
	public static final int[] ICON_BASIC_FUNDAMENTALS = { R.drawable.icon_basic_fundamentals };
	public static final int[] ICON_52_WEEK_HIGH_LOW = { R.drawable.icon_52_week_high_low };
	public static final int[] ICON_INDUSTRY_TOP_10 = { R.drawable.icon_industry_top_10 };
	public static final int[] ICON_LANGUAGE = { R.drawable.icon_language };
	public static final int[] ICON_DATA_UPDATE = { R.drawable.icon_data_update };
	public static final int[] ICON_DISCLAIMER = { R.drawable.icon_disclaimer };

	/**
	 * The constructor is private, so the class is never instantiated.
	 */
	private AppConstants() {
	}
}
