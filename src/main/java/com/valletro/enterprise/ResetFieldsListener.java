/*
 * Clears the four code inputs whenever its dialog is dismissed; unlike DismissResetListener, it
 * touches no status view, refresh task or pending dialog.
 */
package com.valletro.enterprise;

import android.content.DialogInterface;

/**
 * Resets PIN input fields.
 */
final class ResetFieldsListener implements DialogInterface.OnDismissListener {

    /**
     * Instance of enterprise activity.
     */
    final EnterpriseLoginActivity activity;

    /**
     * Initialization.
     * @param context enterprise activity.
     */
    ResetFieldsListener(final EnterpriseLoginActivity context) {
        activity = context;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        activity.codeInput1.setText("");
        activity.codeInput2.setText("");
        activity.codeInput3.setText("");
        activity.codeInput4.setText("");
    }

}
