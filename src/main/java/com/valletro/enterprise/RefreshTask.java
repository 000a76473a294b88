/*
 * Re-fetches the configured refresh items in the background for EnterpriseLoginActivity, each
 * through ActivityHelper.fetchContent with the application object.
 */
package com.valletro.enterprise;

import android.os.AsyncTask;

import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConfig;
import com.valletro.dzh.MWinner;

import java.io.IOException;

/**
 * Fetches the URLs of AppConfig.refreshItems again off the UI thread, after a login dialog is
 * dismissed. The argument true runs the fetch; false does nothing.
 */
final class RefreshTask extends AsyncTask<Boolean, Void, Void> {

    final EnterpriseLoginActivity activity;

    RefreshTask(final EnterpriseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(final Boolean... refresh) {
        // No argument, or a first argument of false, leaves the loop unrun.
        if (refresh.length > 0 && refresh[0].booleanValue()) {
            for (int i = 0; i < AppConfig.refreshItems.length; i++) {
                try {
                    // Each item is fetched in turn; one that fails does not stop the rest.
                    ActivityHelper.fetchContent((MWinner) activity.getApplication(), AppConfig.refreshItems[i]);
                } catch (final IOException e) {
                    // an item that cannot be fetched is skipped
                }
            }
        }
        // The task has no result to pass on.
        return null;
    }
}
