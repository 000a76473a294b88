/*
 * When its dialog is dismissed, hides the status view, clears the four code inputs, may start a
 * refresh, and then shows a pending dialog if the activity holds one.
 */
package com.valletro.enterprise;

import android.content.DialogInterface;
import android.view.View;

import com.valletro.android.AppConfig;

/**
 * Dismiss callback.
 */
final class DismissResetListener implements DialogInterface.OnDismissListener {

    /**
     * Instance of enterprise activity.
     */
    final EnterpriseLoginActivity activity;

    /**
     * Initialization.
     * @param context enterprise activity.
     */
    DismissResetListener(final EnterpriseLoginActivity context) {
        activity = context;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        if (activity.statusView != null) {
            activity.statusView.setVisibility(View.GONE);
        }
        activity.codeInput1.setText("");
        activity.codeInput2.setText("");
        activity.codeInput3.setText("");
        activity.codeInput4.setText("");
        // RefreshTask runs only when AppConfig lists items to refresh, and true is passed as its
        // single argument.
        if (AppConfig.refreshItems.length > 0) {
            new RefreshTask(activity).execute(new Boolean[]{true});
        }
        // The pending dialog is shown last, after the code inputs have been cleared.
        if (activity.pendingDialog != null) {
            activity.pendingDialog.show();
        }
    }

}
