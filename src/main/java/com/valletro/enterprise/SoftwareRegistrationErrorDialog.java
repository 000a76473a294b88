/*
 * Builds and shows the expired-software error on the UI thread, storing it in the activity's
 * registrationDialog. Its one button, through SoftwareRegistrationCancelListener, only dismisses
 * the dialog, so no login request follows.
 */
package com.valletro.enterprise;

import android.app.AlertDialog;

import com.valletro.trinity.R;

/**
 * Show software expiry date error.
 */
final class SoftwareRegistrationErrorDialog implements Runnable {

    /**
     * Outer instance of type LoginResponseCallback.
     */
    final LoginResponseCallback parent;

    /**
     * Initialization.
     * @param outer parent instance.
     */
    SoftwareRegistrationErrorDialog(final LoginResponseCallback outer) {
        parent = outer;
    }

    @Override
    public final void run() {
        // Cancelable is false, so the button is the only way to close this dialog.
        parent.activity.registrationDialog = new AlertDialog.Builder(parent.activity)
                .setTitle(R.string.enterprise_software_registration_error)
                .setMessage(R.string.enterprise_software_registration_error_content)
                .setPositiveButton(
                        R.string.enterprise_software_registration_cancel, new SoftwareRegistrationCancelListener(this))
                .setCancelable(false).create();
        parent.activity.registrationDialog.show();
    }

}
