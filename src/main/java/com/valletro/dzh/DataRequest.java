/*
 * Fetch and parse for BaseActivity screens. doInBackground fetches request[1] through the
 * application, tries the screen's parseResponse and falls back to parse. onPostExecute dismisses
 * the progress dialog and passes the list with its type code back. Any exception, in fetching or
 * in parsing, becomes an empty list, so screens see a failure as no data.
 */
package com.valletro.dzh;

import android.os.AsyncTask;

import com.valletro.android.ActivityHelper;
import com.valletro.android.model.EnterpriseMenu;
import com.valletro.android.model.IndexItem;
import com.valletro.android.model.IndustryItem;
import com.valletro.android.model.NewsItem;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * One request of a screen to the app's server: execute(new String[] {code, url}) fetches the URL in
 * the background, turns the text into a list (the screen's parseResponse, else the default
 * parser) and hands it to the screen's onDataLoaded on the UI thread. A failed fetch gives an
 * empty list.
 */
public class DataRequest extends AsyncTask<String, Void, List> {

	private final BaseActivity activity;
	/**
	 * Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so the
	 * UI callback sees the type.
	 */
	private String type;

	public DataRequest(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(String... request) {
		type = request[0];
		try {
			String text = ActivityHelper.fetchContent((MWinner) activity.getApplication(), request[1]);
			List list = activity.parseResponse(type, text);
			return list != null ? list : parse(type, text);
		} catch (Exception e) {
			return new Vector();
		}
	}

	@Override
	protected void onPostExecute(List list) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// A finishing screen gets no callback, so onDataLoaded never touches the views of a
		// closing activity.
		if (!activity.isFinishing()) {
			activity.onDataLoaded(type, list);
		}
	}

	/**
	 * The default parser: records separated by "|", one model per record ("11" is one record of
	 * the whole text; "35" gives each record's ";" fields as a list of strings).
	 */
	static List parse(String type, String text) {
		List list = new Vector();
		// Type "11" wraps the whole untrimmed text, even when it is empty, in a single NewsItem.
		if (type.equals("11")) {
			list.add(new NewsItem(text));
			return list;
		}
		if (text.trim().length() == 0) {
			return list;
		}
		Tokenizer records = StringSplitter.split(text.trim(), "|");
		while (records.hasMoreTokens()) {
			String record = records.nextToken();
			if (type.equals("5") || type.equals("6") || type.equals("7")) {
				list.add(new IndustryItem(record));
			} else if (type.equals("9") || type.equals("10")) {
				list.add(new NewsItem(record));
			} else if (type.equals("17")) {
				list.add(new EnterpriseMenu(record));
			} else if (type.equals("35")) {
				// The limit of -1 keeps trailing empty fields: "a;;" gives [a, "", ""].
				list.add(new Vector(Arrays.asList(record.split(";", -1))));
			} else {
				// Every other type code, including unknown ones, is parsed as an IndexItem.
				list.add(new IndexItem(record));
			}
		}
		return list;
	}
}
