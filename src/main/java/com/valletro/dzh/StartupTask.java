/*
 * AsyncTask that fetches the start-up text from the server off the main thread. Back on the main
 * thread, it either shows a network error or applies the Teletext, News and Ad values to MWinner
 * and opens the home screen. StartActivity drives it through start and stop and receives the error
 * dialog's dismissal.
 */
package com.valletro.dzh;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.data.KeyValueParser;
import com.valletro.android.model.AdConfig;
import com.valletro.trinity.R;

import java.io.IOException;

/**
 * Start-up of the app: fetches the start-up data (key=value lines Teletext, News, Ad) in the
 * background, applies it to MWinner and opens the home screen. A network failure shows an error
 * dialog whose dismissal finishes the start screen.
 */
public class StartupTask extends AsyncTask<Integer, Void, String> {

	private final StartActivity activity;

	public StartupTask(StartActivity activity) {
		this.activity = activity;
	}

	public void start(Integer[] params) {
		execute(params);
	}

	public void stop() {
		// cancel(true) may interrupt the fetch, and a cancelled task does not get onPostExecute.
		cancel(true);
	}

	@Override
	protected String doInBackground(Integer... params) {
		try {
			return ActivityHelper.fetchContent((MWinner) activity.getApplication(),
					RequestBuilder.getStartupUrl());
		} catch (IOException e) {
			// Any IO failure becomes null, which onPostExecute treats as a network error.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String text) {
		// Does nothing if the start screen is already closing, so no dialog or new screen opens
		// over a finished activity.
		if (activity.isFinishing()) {
			return;
		}
		if (text == null) {
			activity.dialog = new AlertDialog.Builder(activity)
					.setTitle(R.string.network_error_title)
					.setMessage(R.string.network_error)
					.setPositiveButton(R.string.ok, null).create();
			// The activity, as dismiss listener, finishes the start screen when the dialog closes.
			activity.dialog.setOnDismissListener(activity);
			activity.dialog.show();
			return;
		}
		MWinner application = (MWinner) activity.getApplication();
		KeyValueParser values = new KeyValueParser(text);
		// Only an exact "Y" turns a flag on; a missing key gives false.
		application.setTeletextMode("Y".equals(values.getValue("Teletext")));
		application.setNewsDisabled("Y".equals(values.getValue("News")));
		String ad = values.getValue("Ad");
		if (ad != null && ad.length() > 0) {
			application.setAdConfig(new AdConfig(ad));
		}
		application.setStartupData(values);
		// Passes the start screen's launchBundle on to the home screen.
		ActivityHelper.openActivity(activity, HomeActivity.class, false, activity.launchBundle);
	}
}
