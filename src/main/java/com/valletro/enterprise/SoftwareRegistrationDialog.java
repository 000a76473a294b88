/*
 * Builds and shows the software registration reminder on the UI thread, storing it in the
 * activity's registrationDialog so the skip listener can dismiss it. The message is filled in with
 * the expiry date text the login callback set before posting this. The session passed in is kept
 * for the skip listener's request "13".
 */
package com.valletro.enterprise;

import android.app.AlertDialog;

import com.valletro.android.model.SessionInfo;
import com.valletro.trinity.R;

/**
 * Show software expiry date reminder.
 */
final class SoftwareRegistrationDialog implements Runnable {

    /**
     * Outer instance of type LoginResponseCallback.
     */
    final LoginResponseCallback parent;

    /**
     * Registration instance of session information.
     */
    final SessionInfo registration;

    /**
     * Initialization.
     * @param outer parent instance.
     * @param info session for registration.
     */
    SoftwareRegistrationDialog(final LoginResponseCallback outer, final SessionInfo info) {
        parent = outer;
        registration = info;
    }

    @Override
    public final void run() {
        // The dialog is not cancelable, so the back key cannot close it and skip is its only
        // button.
        parent.activity.registrationDialog = new AlertDialog.Builder(parent.activity)
                .setTitle(R.string.enterprise_software_registration_reminder)
                .setMessage(parent.activity.getString(
                        R.string.enterprise_software_registration_reminder_content,
                        parent.activity.expiryDateText))
                .setPositiveButton(
                        R.string.enterprise_software_registration_skip, new SoftwareRegistrationSkipListener(this))
                .setCancelable(false).create();
        parent.activity.registrationDialog.show();
    }

}
