/*
 * Handles the skip button of the registration reminder. It closes the dialog and continues the
 * login by sending request "13" with the credentials of the session the reminder was built with.
 */
package com.valletro.enterprise;

import android.content.DialogInterface;

import com.valletro.android.LoginParams;
import com.valletro.dzh.DataRequest;

/**
 * Click listener callback for software registration skip button.
 */
final class SoftwareRegistrationSkipListener implements DialogInterface.OnClickListener {

    /**
     * Outer instance of type SoftwareRegistrationDialog.
     */
    final SoftwareRegistrationDialog dialogOwner;

    /**
     * Initialization.
     * @param outer parent dialog.
     */
    SoftwareRegistrationSkipListener(final SoftwareRegistrationDialog outer) {
        dialogOwner = outer;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialogOwner.parent.activity.registrationDialog.dismiss();
        // A new DataRequest replaces the activity's reference each time, as happens wherever
        // request "13" is sent.
        dialogOwner.parent.activity.dataRequest = new DataRequest(dialogOwner.parent.activity);
        dialogOwner.parent.activity.dataRequest.execute(new String[]{"13",
            LoginParams.build(dialogOwner.registration.getUserName(), dialogOwner.registration.getPassword())});
    }

}
