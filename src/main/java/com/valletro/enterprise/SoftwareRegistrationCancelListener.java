package com.valletro.enterprise;

import android.content.DialogInterface;

/**
 * Click listener for software registration cancel button.
 */
final class SoftwareRegistrationCancelListener implements DialogInterface.OnClickListener {

    /**
     * To keep reference to access outer object.
     */
    final SoftwareRegistrationErrorDialog parent;

    /**
     * Initialization.
     * @param outer parent dialog.
     */
    SoftwareRegistrationCancelListener(final SoftwareRegistrationErrorDialog outer) {
        parent = outer;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Only dismisses; no further request is sent from here.
        parent.parent.activity.registrationDialog.dismiss();
    }

}
