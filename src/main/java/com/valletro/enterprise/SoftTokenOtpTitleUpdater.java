package com.valletro.enterprise;

import com.valletro.trinity.R;

/**
 * Update software token OTP title.
 */
final class SoftTokenOtpTitleUpdater implements Runnable {

    /**
     * Outer instance of type LoginResponseCallback.
     */
    final LoginResponseCallback parent;

    /**
     * Initialization.
     * @param outer parent instance.
     */
    SoftTokenOtpTitleUpdater(final LoginResponseCallback outer) {
        parent = outer;
    }

    @Override
    public final void run() {
        // Title is set before show so the dialog opens with the token title; posted through
        // runOnUiThread because it touches the dialog.
        parent.activity.otpDialog.setTitle(
                parent.activity.getString(R.string.enterprise_one_time_password_title_software_token));
        parent.activity.otpDialog.show();
    }

}
