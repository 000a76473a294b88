/*
 * Counts an OTP countdown down once per second by reposting the activity's countdownRunnable
 * through countdownHandler, updating the message on each tick.
 */
package com.valletro.enterprise;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valletro.trinity.R;

/**
 * Counts down OTP request.
 */
final class LoginOtpCountdown implements Runnable {

    /**
     * Instance of enterprise activity.
     */
    final EnterpriseLoginActivity activity;

    /**
     * Initialization.
     * @param context login activity.
     */
    LoginOtpCountdown(final EnterpriseLoginActivity context) {
        activity = context;
    }

    @Override
    public final void run() {
        // Starting from 3, it shows 2, 1 and 0 a second apart. The next run sees 0, enables the
        // negative button and stops reposting. Negative values do nothing.
        if (activity.otpCountdown > 0) {
            activity.otpCountdown--;
            activity.otpMessageView.setText(activity.getString(
                    R.string.enterprise_2fa_one_time_password_message, activity.otpCountdown + ""));
            activity.countdownHandler.postDelayed(activity.countdownRunnable, 1000);
        } else if (activity.otpCountdown == 0) {
            ((AlertDialog) activity.otpDialog).getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
        }
    }

}
