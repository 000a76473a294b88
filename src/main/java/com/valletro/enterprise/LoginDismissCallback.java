/*
 * A response callback that ignores the response's content and only closes the progress dialog if
 * one exists; request failures are passed to the activity's onRequestFailed.
 */
package com.valletro.enterprise;

import com.valletro.android.ResponseCallback;

/**
 * Dismiss login progress dialog.
 */
final class LoginDismissCallback extends ResponseCallback {

    /**
     * Instance of enterprise activity.
     */
    final EnterpriseLoginActivity activity;

    /**
     * Initialization.
     * @param context callback context.
     */
    LoginDismissCallback(final EnterpriseLoginActivity context) {
        activity = context;
    }

    @Override
    public final void onResponse(final Object response) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void onError(final Exception ex) {
        activity.onRequestFailed(ex);
    }

}
