package com.valletro.enterprise;

import com.valletro.trinity.R;

/**
 * Update email OTP title.
 */
final class EmailOtpTitleUpdater implements Runnable {

    /**
     * Outer instance of type LoginResponseCallback.
     */
    final LoginResponseCallback parent;

    /**
     * Initialization.
     * @param outer parent instance.
     */
    EmailOtpTitleUpdater(final LoginResponseCallback outer) {
        parent = outer;
    }

    @Override
    public final void run() {
        // Title is set before show so the dialog opens with it; posted through runOnUiThread
        // because it touches the dialog.
        parent.activity.otpDialog.setTitle(
                parent.activity.getString(R.string.enterprise_one_time_password_title_email));
        parent.activity.otpDialog.show();
    }

}
