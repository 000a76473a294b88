/*
 * Static helpers the screens call to start other screens, build and show dialogs, format numbers
 * and symbols, switch the resource locale, fetch a URL's body and make order references. The only
 * shared state is the order counter. createOrderReference advances it under the class lock and
 * joins it to getTimeStamp, which formats getServerTime.
 */
package com.valletro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valletro.android.model.IndexItem;
import com.valletro.android.model.StockQuote;
import com.valletro.dzh.HomeActivity;
import com.valletro.dzh.MWinner;
import com.valletro.dzh.NewsHeadlineActivity;
import com.valletro.enterprise.EnterpriseLoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Navigation, dialogs, formatting and network helpers shared by the screens.
 */
public final class ActivityHelper {

	/**
	 * Running number of order references made in this process. It starts at 0 and is not stored,
	 * so it restarts with each launch.
	 */
	private static int orderReference;

	private ActivityHelper() {
	}

	/**
	 * Opens a numbered screen: 101 the login, 4 the news headlines, any other number the home
	 * screen. Unless keepCaller is set, the calling screen is closed.
	 */
	public static void openScreen(Activity activity, int page, boolean keepCaller) {
		Class target;
		if (page == 101) {
			target = EnterpriseLoginActivity.class;
		} else if (page == 4) {
			target = NewsHeadlineActivity.class;
		} else {
			target = HomeActivity.class;
		}
		Intent intent = new Intent(activity, target);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing home instance in the task forward and closes
		// the screens above it, instead of stacking a second home.
		if (target == HomeActivity.class) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		activity.startActivity(intent);
		// Closing the caller after the start means Back does not return to it.
		if (!keepCaller) {
			activity.finish();
		}
	}

	public static void openScreen(Activity activity, int page) {
		// This form always keeps the caller open.
		openScreen(activity, page, true);
	}

	public static void openActivity(Activity activity, Class target, boolean keepCaller) {
		openActivity(activity, target, keepCaller, null);
	}

	/** Opens the class with the extras under the intent key "bundle". */
	public static void openActivity(Activity activity, Class target, boolean keepCaller, Bundle extras) {
		Intent intent = new Intent(activity, target);
		if (extras != null) {
			intent.putExtra("bundle", extras);
		}
		activity.startActivity(intent);
		if (!keepCaller) {
			activity.finish();
		}
	}

	/** Prefix of the analytics page names: language, data kind and section. */
	public static String getTrackingPrefix(Application application, int language, boolean realTime,
			boolean trading, boolean menu) {
		// Indexes LANGUAGE_CODES, so a language outside 0 to 2 throws. Example: language 1,
		// realTime, not trading, menu gives "tc/rt/market/menu/".
		return AppConstants.LANGUAGE_CODES[language] + "/" + (realTime ? "rt" : "dl") + "/"
				+ (trading ? "trade" : "market") + "/" + (menu ? "menu/" : "");
	}

	/** The update time of the first row, or "" for an empty list. */
	public static String getLastUpdateTime(List items) {
		if (items == null || items.isEmpty()) {
			return "";
		}
		// Only the first row is read. Any element that is not a StockQuote is cast to IndexItem,
		// so a list of another type throws ClassCastException.
		Object first = items.get(0);
		if (first instanceof StockQuote) {
			return ((StockQuote) first).getUpdateTime();
		}
		return ((IndexItem) first).getUpdateTime();
	}

	/** Pads a numeric symbol with the pattern's zeros; other text is returned as it is. */
	public static String formatSymbol(String symbol, String pattern) {
		try {
			// Example: "5" with pattern "00000" gives "00005". Text that is not a whole number,
			// such as "5.0" or "ABC", fails parseLong and comes back unchanged. A null symbol
			// throws at trim, and that exception is not caught.
			return new DecimalFormat(pattern).format(Long.parseLong(symbol.trim()));
		} catch (NumberFormatException e) {
			return symbol;
		}
	}

	public static String formatNumber(double value, String pattern) {
		return new DecimalFormat(pattern).format(value);
	}

	public static AlertDialog showMessageDialog(Context context, String message, String button,
			DialogInterface.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(button, listener).create();
		dialog.show();
		return dialog;
	}

	public static AlertDialog showConfirmDialog(Context context, String title, String message,
			int iconId, String positive, DialogInterface.OnClickListener positiveListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setIcon(iconId).setPositiveButton(positive, positiveListener)
				.setNegativeButton(negative, negativeListener).create();
		dialog.show();
		return dialog;
	}

	/** A message dialog with one button that closes it; the caller shows it. */
	public static AlertDialog createMessageDialog(Context context, String title, String message,
			String button) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(button, null).create();
	}

	public static void applyLocale(Context context, int language) {
		// 0 selects English, 1 traditional Chinese, and any other value simplified Chinese.
		Locale locale = language == 0 ? Locale.ENGLISH
				: language == 1 ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
		Configuration config = context.getResources().getConfiguration();
		config.setLocale(locale);
		// Changes the configuration of the context's resources, so later getText and getString
		// calls on them use the new locale.
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	/**
	 * The screen's manifest label (else the app's) in the language applyLocale set last; the
	 * package manager's loadLabel keeps the language it first read a label in.
	 */
	public static CharSequence getLabel(Context context, ComponentName screen) {
		try {
			ActivityInfo info = context.getPackageManager().getActivityInfo(screen, 0);
			// A labelRes of 0 means the screen has no label of its own, so the application's is
			// used. A missing screen, or a resource id still 0, throws and is caught, giving "".
			return context.getText(info.labelRes != 0 ? info.labelRes : info.applicationInfo.labelRes);
		} catch (Exception e) {
			return "";
		}
	}

	public static void hideKeyboard(Activity activity, EditText editText) {
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** Fetches the URL's body as UTF-8 text. */
	public static String fetchContent(MWinner application, String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are 15 seconds, so a stalled connect or read ends in an IOException after
		// that long.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			// Any status other than 200 throws an IOException naming the code and the URL, so
			// callers never receive an error page's body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			// Decoded as UTF-8 whatever charset the server declares.
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is always released.
			connection.disconnect();
		}
	}

	/** "wifi", "mobile" or "none". */
	public static String getNetworkType(MWinner application) {
		ConnectivityManager manager = (ConnectivityManager) application
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service or no active network the result is "none". Every active
		// type other than Wi-Fi reports "mobile", not only cellular.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/** Reads a Base64 field of the trade protocol as text. */
	public static String decode(String text) {
		// Invalid Base64 throws IllegalArgumentException. The decoded bytes are read with the
		// platform's default charset.
		return new String(Base64.decode(text, Base64.DEFAULT));
	}

	public static long getServerTime() {
		// The device clock in milliseconds; no server is asked.
		return System.currentTimeMillis();
	}

	/** A new reference for an order request: the time and a running number. */
	public static synchronized String createOrderReference() {
		// The method is synchronized so two threads cannot get the same number. Example: the third
		// call in a process returns the 14-digit timestamp followed by "3". The number is not
		// padded, so references gain a digit at 10, 100 and so on.
		orderReference++;
		return getTimeStamp() + orderReference;
	}

	public static String getTimeStamp() {
		// Formats the device clock in the default time zone as 14 digits, from year to second.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(getServerTime()));
	}
}
