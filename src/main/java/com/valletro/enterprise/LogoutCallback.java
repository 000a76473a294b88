/*
 * Handles a LoginResponse. Both dialogs are dismissed first. An error response is shown and the
 * trading service is stopped; a successful one sends request "13" again with the session's stored
 * user name and password. Request failures go to the activity's logout failure handler.
 */
package com.valletro.enterprise;

import android.content.Intent;

import com.valletro.android.LoginParams;
import com.valletro.android.ResponseCallback;
import com.valletro.android.model.SessionInfo;
import com.valletro.data.LoginResponse;
import com.valletro.dzh.DataRequest;
import com.valletro.dzh.MWinner;

/**
 * Stops the trading service on an error response, otherwise sends request 13.
 */
final class LogoutCallback extends ResponseCallback {

    /**
     * Instance of enterprise activity.
     */
    final EnterpriseLoginActivity activity;

    /**
     * Initialization.
     * @param context callback context.
     */
    LogoutCallback(final EnterpriseLoginActivity context) {
        activity = context;
    }

    @Override
    public final void onResponse(final Object response) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (activity.loginDialog != null) {
            activity.loginDialog.dismiss();
        }
        // The cast comes after the dialogs are dismissed, so a response of another type still
        // closes them before ClassCastException is thrown.
        LoginResponse logoutResponse = (LoginResponse) response;

        if (logoutResponse.isError()) {
            activity.showLogoutError(logoutResponse.getErrorMessage());
            // The service is stopped only on an error response; a successful one leaves it
            // running.
            final Intent tradingIntent = new Intent(activity, TradingService.class);
            activity.stopService(tradingIntent);
        } else {
            final MWinner application = (MWinner) activity.getApplication();
            final SessionInfo session = application.getSessionInfo();
            activity.dataRequest = new DataRequest(activity);
            activity.dataRequest.execute(new String[]{"13",
                    LoginParams.build(session.getUserName(), session.getPassword())});
        }
    }

    @Override
    public final void onError(final Exception ex) {
        activity.onLogoutFailed(ex);
    }

}
