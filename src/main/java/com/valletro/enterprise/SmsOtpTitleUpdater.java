package com.valletro.enterprise;

import com.valletro.trinity.R;

/**
 * Update SMS OTP title.
 */
final class SmsOtpTitleUpdater implements Runnable {

    /**
     * Outer instance of type LoginResponseCallback.
     */
    final LoginResponseCallback parent;

    /**
     * Initialization.
     * @param outer parent instance.
     */
    SmsOtpTitleUpdater(final LoginResponseCallback outer) {
        parent = outer;
    }

    @Override
    public final void run() {
        // Title is set before show so the dialog opens with it; posted through runOnUiThread
        // because it touches the dialog.
        parent.activity.otpDialog.setTitle(
                parent.activity.getString(R.string.enterprise_one_time_password_title_sms));
        parent.activity.otpDialog.show();
    }

}
