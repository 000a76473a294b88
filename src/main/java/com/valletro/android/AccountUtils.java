/*
 * Reads and writes the app's settings in one private SharedPreferences file, each under its own
 * key. getAccountInfo builds a fresh AccountInfo from every key and uses a fixed default for any
 * key that is missing. Each save method writes one or a few keys through a new editor and commits
 * it, so a setting is stored only when its own save method runs. Lists and maps are kept as
 * delimited strings through split and join, and data links as "link_"-prefixed strings. The share
 * token and its expiry have keys of their own.
 */
package com.valletro.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.valletro.android.data.AccountInfo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads and saves the settings object (AccountInfo), the data links and the share token in the
 * "MWinner" preferences, one key per setting.
 */
public final class AccountUtils {

	/**
	 * Names of the data links. Each is stored under "link_" plus the name, so only links listed
	 * here survive a save and a load.
	 */
	private static final String[] DATA_LINK_KEYS = { "Login", "SessionIDAndTS", "DelayQuote",
			"DelayTop20", "DelayWatchList", "DelayNewsHeadline", "DelayNewsContent", "RTQuote",
			"RTTop20", "RTWatchList", "RTNewsHeadline", "RTNewsContent", "Index", "StockSearch",
			"ChartUrl", "EN", "TC", "SC" };

	private AccountUtils() {
	}

	/**
	 * Every method opens the same "MWinner" file in private mode, so each sees the others'
	 * committed writes.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("MWinner", Context.MODE_PRIVATE);
	}

	public static AccountInfo getAccountInfo(Context context) {
		SharedPreferences sp = prefs(context);
		// Keys that were never written yield the defaults below, so a fresh install reads font
		// size 3, the three signal settings 5, filter type 3 and last stock code -1.
		AccountInfo info = new AccountInfo();
		info.setLanguage(sp.getInt("language", 0));
		info.setThemeIndex(sp.getInt("theme", 0));
		info.setColorMode(sp.getInt("color_mode", 0));
		info.setStyle(sp.getInt("style", 0));
		info.setFontSize(sp.getInt("font_size", 3));
		info.setHomeTab(sp.getInt("home_tab", 0));
		info.setTimestamp(sp.getLong("timestamp", 0L));
		info.setDataUpdateMode(sp.getInt("data_update_mode", 0));
		info.setPortfolioName(sp.getString("portfolio_name", ""));
		info.setPowerSavingMode(sp.getBoolean("power_saving_mode", false));
		info.setAppsVersionCode(sp.getInt("apps_version_code", 0));
		info.setFirstLaunchTime(sp.getLong("first_launch_time", 0L));
		info.setVersionAcknowledged(sp.getBoolean("version_acknowledged", false));
		info.setIndexConstituentsPosition(sp.getInt("index_constituents_position", 0));
		info.setIndustryConstituentsPosition(sp.getInt("industry_constituents_position", 0));
		info.setEtfPosition(sp.getInt("etf_position", 0));
		info.setIndustryPosition(sp.getInt("industry_top_ten_position", 0));
		info.setAdviseTrend(sp.getInt("advise_trend", 5));
		info.setBullishSignal(sp.getInt("bullish_signal", 5));
		info.setBearishSignal(sp.getInt("bearish_signal", 5));
		info.setDatabaseVersion(sp.getInt("database_version", 0));
		info.setLastStockCode(sp.getInt("last_stock_code", -1));
		info.setDataLinkVersion(sp.getInt("data_link_version", 0));
		info.setSortType(sp.getInt("sort_type", 0));
		info.setFilterType(sp.getInt("filter_type", 3));
		// Codes are stored comma-separated, and the loop adds them from the last stored entry to
		// the first. Each entry must parse as an int, or parseInt throws NumberFormatException and
		// no AccountInfo is returned.
		String[] watch = split(sp.getString("watch_list", ""), ",");
		for (int i = watch.length - 1; i >= 0; i--) {
			info.addWatchListStock(Integer.parseInt(watch[i]));
		}
		String[] recent = split(sp.getString("recent_stocks", ""), ",");
		for (int i = recent.length - 1; i >= 0; i--) {
			info.addRecentStock(Integer.parseInt(recent[i]));
		}
		HashMap services = new HashMap();
		// Entries are "key;value" joined by "|". The ";" split keeps at most two parts, so a value
		// may hold ";" but not "|". Example: "a;x|b" gives a→"x" and b→"", since an entry with no
		// ";" gets an empty value.
		String[] entries = split(sp.getString("service_map", ""), "|");
		for (int i = 0; i < entries.length; i++) {
			String[] pair = entries[i].split(";", 2);
			services.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		info.setServiceMap(services);
		// An empty stored string gives an empty list rather than a list holding one "".
		info.setServiceList(new java.util.ArrayList(java.util.Arrays.asList(split(
				sp.getString("service_list", ""), ";"))));
		return info;
	}

	/**
	 * Empty text returns no parts, because String.split would return one empty part that parseInt
	 * rejects. The delimiter is quoted because "|" is a regex operator. Trailing empty parts are
	 * dropped, so "1,2," gives ["1","2"].
	 */
	private static String[] split(String text, String delim) {
		if (text.length() == 0) {
			return new String[0];
		}
		return text.split(java.util.regex.Pattern.quote(delim));
	}

	/**
	 * Writes each value's toString with the delimiter between values. An empty iterable gives "",
	 * which split reads back as no parts.
	 */
	private static String join(Iterable values, String delim) {
		StringBuilder sb = new StringBuilder();
		for (Object value : values) {
			if (sb.length() > 0) {
				sb.append(delim);
			}
			sb.append(value);
		}
		return sb.toString();
	}

	/** Saves every setting of the object. */
	public static void saveAccountInfo(Context context, AccountInfo info) {
		// Writes the display settings, home tab, list positions and signal settings in one commit,
		// which completes before returning. The timestamp, lists, service data and other keys are
		// written only by their own methods below.
		prefs(context).edit().putInt("language", info.getLanguage())
				.putInt("theme", info.getThemeIndex()).putInt("color_mode", info.getColorMode())
				.putInt("style", info.getStyle()).putInt("font_size", info.getFontSize())
				.putInt("home_tab", info.getHomeTab())
				.putInt("index_constituents_position", info.getIndexConstituentsPosition())
				.putInt("industry_constituents_position", info.getIndustryConstituentsPosition())
				.putInt("etf_position", info.getEtfPosition())
				.putInt("industry_top_ten_position", info.getIndustryPosition())
				.putInt("advise_trend", info.getAdviseTrend())
				.putInt("bullish_signal", info.getBullishSignal())
				.putInt("bearish_signal", info.getBearishSignal()).commit();
	}

	public static void saveHomeTab(Context context, AccountInfo info) {
		prefs(context).edit().putInt("home_tab", info.getHomeTab()).commit();
	}

	public static void saveLanguage(Context context, AccountInfo info) {
		prefs(context).edit().putInt("language", info.getLanguage()).commit();
	}

	public static void saveTimestamp(Context context, AccountInfo info) {
		prefs(context).edit().putLong("timestamp", info.getTimestamp()).commit();
	}

	public static void saveDataUpdateMode(Context context, AccountInfo info) {
		prefs(context).edit().putInt("data_update_mode", info.getDataUpdateMode()).commit();
	}

	public static void savePortfolioName(Context context, AccountInfo info) {
		prefs(context).edit().putString("portfolio_name", info.getPortfolioName()).commit();
	}

	public static void saveFirstLaunchTime(Context context, AccountInfo info) {
		prefs(context).edit().putLong("first_launch_time", info.getFirstLaunchTime()).commit();
	}

	public static void saveVersionAcknowledged(Context context, AccountInfo info) {
		prefs(context).edit().putBoolean("version_acknowledged", info.isVersionAcknowledged()).commit();
	}

	public static void saveDatabaseVersion(Context context, AccountInfo info) {
		prefs(context).edit().putInt("database_version", info.getDatabaseVersion()).commit();
	}

	public static void saveLastStockCode(Context context, AccountInfo info) {
		prefs(context).edit().putInt("last_stock_code", info.getLastStockCode()).commit();
	}

	public static void saveWatchList(Context context, AccountInfo info) {
		prefs(context).edit().putString("watch_list", join(info.getWatchList(), ",")).commit();
	}

	public static void saveRecentStocks(Context context, AccountInfo info) {
		prefs(context).edit().putString("recent_stocks", join(info.getRecentSymbols(), ",")).commit();
	}

	/**
	 * Writes entries in the "key;value" and "|" format that getAccountInfo parses. A key holding
	 * ";" or a value holding "|" would not read back as written.
	 */
	public static void saveServiceMap(Context context, AccountInfo info) {
		StringBuilder sb = new StringBuilder();
		Iterator it = info.getServiceMap().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			sb.append(sb.length() > 0 ? "|" : "").append(entry.getKey()).append(';').append(entry.getValue());
		}
		prefs(context).edit().putString("service_map", sb.toString()).commit();
	}

	public static void saveServiceList(Context context, AccountInfo info) {
		prefs(context).edit().putString("service_list", join(info.getServiceList(), ";")).commit();
	}

	public static void saveSortType(Context context, AccountInfo info) {
		prefs(context).edit().putInt("sort_type", info.getSortType()).commit();
	}

	public static void saveFilterType(Context context, AccountInfo info) {
		prefs(context).edit().putInt("filter_type", info.getFilterType()).commit();
	}

	/**
	 * Every listed name is written. A name absent from the table is stored as "", which overwrites
	 * any earlier link of that name.
	 */
	public static void saveDataLinks(Context context, Hashtable links) {
		SharedPreferences.Editor editor = prefs(context).edit();
		for (int i = 0; i < DATA_LINK_KEYS.length; i++) {
			Object value = links.get(DATA_LINK_KEYS[i]);
			editor.putString("link_" + DATA_LINK_KEYS[i], value == null ? "" : value.toString());
		}
		editor.commit();
	}

	/**
	 * Always holds every listed name, with "" where none was saved, since a Hashtable cannot hold
	 * null values.
	 */
	public static Hashtable loadDataLinks(Context context) {
		SharedPreferences sp = prefs(context);
		Hashtable links = new Hashtable();
		for (int i = 0; i < DATA_LINK_KEYS.length; i++) {
			links.put(DATA_LINK_KEYS[i], sp.getString("link_" + DATA_LINK_KEYS[i], ""));
		}
		return links;
	}

	public static String getFacebookToken(Context context) {
		// Gives null when no token was saved, whereas the expiry below defaults to 0.
		return prefs(context).getString("facebook_token", null);
	}

	public static long getFacebookExpiry(Context context) {
		return prefs(context).getLong("facebook_expiry", 0L);
	}

	public static void saveFacebookToken(Context context, String token) {
		prefs(context).edit().putString("facebook_token", token).commit();
	}

	public static void saveFacebookExpiry(Context context, long expiry) {
		prefs(context).edit().putLong("facebook_expiry", expiry).commit();
	}
}
