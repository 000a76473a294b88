package com.valletro.android;

import android.os.AsyncTask;

/**
 * A task run off the UI thread: doInBackground in the background, onPreExecute and
 * onPostExecute on the UI thread.
 */
public abstract class BackgroundTask extends AsyncTask<Object, Object, Object> {
}
