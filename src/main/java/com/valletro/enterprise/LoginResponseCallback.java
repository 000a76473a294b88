/*
 * Handles the server's reply to a login request. It closes the progress and login dialogs, then
 * either reports the error or stores the returned credentials and account data in the application
 * and picks the second step from the two-factor type. Type "A" prompts for a password change
 * directly. Types E, S, T and P post runnables that hold this callback to the UI thread. Any other
 * type goes through a software expiry check and then sends request "13" with the stored session
 * credentials.
 */
package com.valletro.enterprise;

import android.content.Intent;
import android.text.TextUtils;

import com.valletro.android.LoginParams;
import com.valletro.android.PasswordCodec;
import com.valletro.android.ResponseCallback;
import com.valletro.android.model.SessionInfo;
import com.valletro.android.model.TradingAccount;
import com.valletro.data.LoginResponse;
import com.valletro.dzh.DataRequest;
import com.valletro.dzh.MWinner;
import com.valletro.trinity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Callback to invoke at certain response.
 */
final class LoginResponseCallback extends ResponseCallback {

    /**
     * Instance of enterprise activity.
     */
    final EnterpriseLoginActivity activity;

    /**
     * Initialization.
     * @param context enterprise activity.
     */
    LoginResponseCallback(final EnterpriseLoginActivity context) {
        activity = context;
    }

    @Override
    public final void onResponse(final Object response) {
        LoginResponse loginResponse;

        // Any response other than a LoginResponse throws ClassCastException here, before either
        // dialog is dismissed.
        loginResponse = (LoginResponse) response;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (activity.loginDialog != null) {
            activity.loginDialog.dismiss();
        }

        if (loginResponse.isError()) {
            activity.showLoginError(loginResponse.getErrorMessage());
        } else {
            final MWinner application = (MWinner) activity.getApplication();
            TradingAccount accoutInfo;
            SessionInfo sessionInfo;

            sessionInfo = application.getSessionInfo();
            sessionInfo.setUserName(loginResponse.getMdpUserId().trim());
            // The password is trimmed and encoded before it is stored, so later request "13" calls
            // pass the encoded form.
            sessionInfo.setPassword(PasswordCodec.encode(new String(loginResponse.getMdfPassword()).trim()));

            accoutInfo = application.getTradingAccount();
            accoutInfo.setAccountId(loginResponse.getAccountId());
            accoutInfo.setTradingSessionId(loginResponse.getSessionId());

            activity.pinChallenge = loginResponse.getPinChallenge();
            activity.pinPositions = loginResponse.getPinPositions();

            // The trading service starts only when the session id is non-empty; the account is
            // given the id in either case.
            if (loginResponse.getSessionId() != null && !"".equals(loginResponse.getSessionId())) {
                final Intent tradingIntent = new Intent(activity, TradingService.class);
                activity.startService(tradingIntent);
            }
            application.setTradingAccount(accoutInfo);
            application.setSessionInfo(sessionInfo);

            // Type letters match case-insensitively; "A" shows its prompt directly rather than
            // through runOnUiThread.
            if ("A".equalsIgnoreCase(loginResponse.getTwoFactorType())) {
                activity.showChangePasswordPrompt(activity.getResources().
                                getString(R.string.enterprise_change_2_password));
            } else if ("E".equalsIgnoreCase(loginResponse.getTwoFactorType())) {
                activity.runOnUiThread(new EmailOtpTitleUpdater(this));
            } else if ("S".equalsIgnoreCase(loginResponse.getTwoFactorType())) {
                activity.runOnUiThread(new SmsOtpTitleUpdater(this));
            } else if ("T".equalsIgnoreCase(loginResponse.getTwoFactorType())) {
                activity.runOnUiThread(new SoftTokenOtpTitleUpdater(this));
            } else if ("P".equalsIgnoreCase(loginResponse.getTwoFactorType())) {
                activity.runOnUiThread(new OtpPinFieldUpdater(this));
            } else {
                // check software expiry date
                if ("Y".equalsIgnoreCase(loginResponse.getRegistrationFlag())) {
                    final String expiredDate = loginResponse.getExpiryDate();
                    try {
                        Date d = null, now = null;
                        if (!TextUtils.isEmpty(expiredDate)) {
                            // The date parses to the start of the given day, so on the expiry day
                            // itself now is after d and the error dialog is shown.
                            d = (new SimpleDateFormat("yyyy-MM-dd")).parse(expiredDate);
                            now = new Date();
                            activity.expiryDateText = (new SimpleDateFormat("yyyy/MM/dd")).format(d);
                        } 

                        // Both branches return, so request "13" is not sent here; the reminder's
                        // skip button sends it later with this sessionInfo. If now equals d to the
                        // millisecond, neither branch matches and the code falls through.
                        if (d != null && now.before(d)) {
                            activity.runOnUiThread(new SoftwareRegistrationDialog(this, sessionInfo));
                            return;
                        } else if (d != null && now.after(d)) {
                            activity.runOnUiThread(new SoftwareRegistrationErrorDialog(this));
                            return;
                        }
                    } catch (final ParseException ex) {
                        // ignore
                    }
                }
                activity.dataRequest = new DataRequest(activity);
                activity.dataRequest.execute(new String[]{"13",
                        LoginParams.build(sessionInfo.getUserName(), sessionInfo.getPassword())});
            }
        }
    }

    @Override
    public final void onError(final Exception ex) {
        activity.onLoginFailed(ex);
    }

}
