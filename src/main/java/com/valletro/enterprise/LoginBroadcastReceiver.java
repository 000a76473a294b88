/*
 * Reacts to login broadcasts and drives the next step of the enterprise login, reading and writing
 * fields of the shared login activity and the application's session and trading account.
 * Connection broadcasts are answered with one follow-up broadcast: a pending password change
 * request, a login request or a get-session request. A successful trader login either shows the
 * PIN dialog or sends request "13" through a new DataRequest. A successful broker login is routed
 * by its "type_id" extra into registration mode, an OTP dialog, resend mode, or the same request
 * "13". Password-change and resend-code responses close or repeat UI steps.
 */
package com.valletro.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valletro.android.LoginParams;
import com.valletro.android.PasswordCodec;
import com.valletro.android.model.SessionInfo;
import com.valletro.android.model.TradingAccount;
import com.valletro.dzh.DataRequest;
import com.valletro.dzh.MWinner;
import com.valletro.trinity.R;

/**
 * Broadcast receiver for login activity.
 */
final class LoginBroadcastReceiver extends BroadcastReceiver {

    /**
     * Instance of login activity.
     */
    final EnterpriseLoginActivity activity;

    /**
     * Initialization.
     * @param context login activity.
     */
    LoginBroadcastReceiver(final EnterpriseLoginActivity context) {
        activity = context;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // An intent with no action is ignored, so the equals calls below never see null.
        final String action = intent.getAction();
        if (action != null) {
            // Both connection actions share one path; they differ only in the follow-up action
            // chosen when no password change is pending.
            if (action.equals("com.valletro.trinity.action.EBROKER_CONNTECTED")
                    || action.equals("com.valletro.trinity.action.TOPTRADER_CONNTECTED")) {
                Intent i;
                final MWinner application = (MWinner) activity.getApplication();
                // A pending password change comes before logging in. The flag is cleared first, so
                // the next connection broadcast goes to the login request, and the activity's
                // prepared message travels in the "message" extra.
                if (application.isPasswordChangePending()) {
                    application.clearPasswordChangePending();
                    i = new Intent();
                    i.setAction("com.valletro.trinity.action.EBROKER_CHANGE_PASSWORD_REQUEST");
                    i.putExtra("message", activity.changePasswordMessage);
                } else {
                    i = new Intent();
                    if (action.equals("com.valletro.trinity.action.EBROKER_CONNTECTED")) {
                        i.setAction("com.valletro.trinity.action.EBROKER_LOGIN");
                    } else {
                        i.setAction("com.valletro.trinity.action.TOPTRADER_GETSESSION");
                    }
                }
                // Exactly one follow-up broadcast goes out per connection event, sent through the
                // receiving context.
                context.sendBroadcast(i);
            } else if (action.equals("com.valletro.trinity.action.TOPTRADER_LOGIN_SUCCESS")) {
                final MWinner application = (MWinner) activity.getApplication();
                final TradingAccount accountInfo = application.getTradingAccount();
                final SessionInfo session = application.getSessionInfo();

                // A null or empty position string skips the PIN dialog and sends request "13" with
                // the session's stored user name and password.
                if (accountInfo.getPinPositions() != null && !"".equals(accountInfo.getPinPositions())) {
                    activity.preparePinDialog();
                    try {
                        // All labels start hidden, so only the positions named in this account end
                        // up visible.
                        for (final TextView view : activity.pinLabels) {
                            view.setVisibility(TextView.INVISIBLE);
                        }
                        // Each character is one 1-based field number. For "25", the fields at
                        // index 1 and 4 are enabled and their labels shown.
                        for (int i = 0; i < accountInfo.getPinPositions().length(); i++) {
                            final int index = Integer.parseInt(accountInfo.getPinPositions().charAt(i) + "") - 1;
                            activity.pinInputs.get(index).setEnabled(true);
                            activity.pinLabels.get(index).setVisibility(TextView.VISIBLE);
                        }
                        for (final EditText et : activity.pinInputs) {
                            et.setText("");
                        }
                        activity.pinDialog.show();
                    } catch (final Exception ex) {
                       activity.dataRequest = new DataRequest(activity);
                       activity.dataRequest.execute(new String[]{"13",
                               LoginParams.build(session.getUserName(), session.getPassword())});
                    }
                } else {
                    activity.dataRequest = new DataRequest(activity);
                    activity.dataRequest.execute(new String[]{"13",
                            LoginParams.build(session.getUserName(), session.getPassword())});
                }
            } else if (action.equals("com.valletro.trinity.action.EBROKER_LOGIN_SUCCESS")) {
                // "type_id" chooses the second factor. When it is absent, the outer else handles
                // it like an unknown value and goes to request "13".
                final String typeId = intent.getStringExtra("type_id");
                final String message = intent.getStringExtra("message");
                if (typeId != null) {
                    // Each known type first dismisses the progress and login dialogs, which may be
                    // null if they were never created.
                    if ("-1".equals(typeId)) {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                        if (activity.loginDialog != null) {
                            activity.loginDialog.dismiss();
                        }
                        // register service
                        activity.twoFactorMode = TwoFactorMode.REGISTER;
                        // Registration mode swaps the input area for the headline and relabels
                        // three buttons. Each button's current text is stored in its tag before
                        // the new text is set, so the tag holds the label from before
                        // registration.
                        activity.findViewById(R.id.layout_input).setVisibility(View.GONE);
                        activity.findViewById(R.id.layout_headline).setVisibility(View.VISIBLE);

                        final Button btnLogin = (Button) activity.findViewById(R.id.button_login);
                        btnLogin.setTag(btnLogin.getText().toString());
                        btnLogin.setText(R.string.enterprise_2fa_register_button_register);

                        final Button btnTel = (Button) activity.findViewById(R.id.layout_tel);
                        btnTel.setTag(btnTel.getText().toString());
                        btnTel.setText(R.string.cancel);

                        final Button btnMore = (Button) activity.findViewById(R.id.button_more);
                        btnMore.setTag(btnMore.getText().toString());
                        btnMore.setText(R.string.enterprise_2fa_register_button_about);
                    } else if ("2".equals(typeId)) {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                        if (activity.loginDialog != null) {
                            activity.loginDialog.dismiss();
                        }
                        activity.otpDialog.setTitle(activity.getString(R.string.enterprise_2fa_title));
                        activity.otpMessageView.setText(R.string.enterprise_2fa_email_hints_1);
                        activity.otpHintView.setText(activity.getString(R.string.enterprise_2fa_email_hints_2) + " (" + message + ")");
                        activity.otpHintView.setVisibility(TextView.VISIBLE);
                        activity.otpDialog.show();
                    } else if ("3".equals(typeId)) {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                        if (activity.loginDialog != null) {
                            activity.loginDialog.dismiss();
                        }
                        activity.otpDialog.setTitle(activity.getString(R.string.enterprise_2fa_title));
                        activity.otpMessageView.setText(R.string.enterprise_2fa_sms_hints_1);
                        activity.otpHintView.setText(activity.getString(R.string.enterprise_2fa_sms_hints_2) + " (" + message + ")");
                        activity.otpHintView.setVisibility(TextView.VISIBLE);
                        activity.otpDialog.show();
                    } else if ("5".equals(typeId)) {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                        if (activity.loginDialog != null) {
                            activity.loginDialog.dismiss();
                        }
                        // Statuses "0", "-1" and "-2" enter resend mode, with the same layout and
                        // tag handling as registration but a resend label on the login button. A
                        // later resend-code response then clicks that button.
                        final String status = intent.getStringExtra("status");
                        if ("0".equals(status) || "-1".equals(status)
                                || "-2".equals(status)) {
                            activity.twoFactorMode = TwoFactorMode.RESEND;
                            activity.findViewById(R.id.layout_input).setVisibility(View.GONE);
                            activity.findViewById(R.id.layout_headline).setVisibility(View.VISIBLE);

                            final Button btnLogin = (Button) activity.findViewById(R.id.button_login);
                            btnLogin.setTag(btnLogin.getText().toString());
                            btnLogin.setText(R.string.enterprise_2fa_register_button_resend);

                            final Button btnTel = (Button) activity.findViewById(R.id.layout_tel);
                            btnTel.setTag(btnTel.getText().toString());
                            btnTel.setText(R.string.cancel);

                            final Button btnMore = (Button) activity.findViewById(R.id.button_more);
                            btnMore.setTag(btnMore.getText().toString());
                            btnMore.setText(R.string.enterprise_2fa_register_button_about);
                        } else {
                            // Any other status, including a missing one, broadcasts a login query
                            // request and shows the OTP dialog with the software token hint,
                            // hiding the extra hint line.
                            final Intent il = new Intent();
                            il.setAction("com.valletro.trinity.action.EBROKER_QUERY_LOGIN");
                            activity.sendBroadcast(il);

                            activity.otpDialog.setTitle(
                                    activity.getString(R.string.enterprise_2fa_title));
                            activity.otpMessageView.setText(R.string.enterprise_2fa_software_token_hints_1);
                            activity.otpHintView.setVisibility(TextView.GONE);
                            activity.otpDialog.show();
                        }
                    } else {
                        final MWinner application = (MWinner) activity.getApplication();
                        final TradingAccount accountInfo = application.getTradingAccount();
                        final SessionInfo session = application.getSessionInfo();
                        session.setUserName(accountInfo.getLoginId());
                        session.setPassword(PasswordCodec.encode(accountInfo.getPassword()));
                        application.setSessionInfo(session);
    
                        activity.dataRequest = new DataRequest(activity);
                        activity.dataRequest.execute(new String[]{"13",
                                LoginParams.build(session.getUserName(), session.getPassword())});
                    }
                } else {
                    final MWinner application = (MWinner) activity.getApplication();
                    final TradingAccount accountInfo = application.getTradingAccount();

                    final SessionInfo session = application.getSessionInfo();
                    session.setUserName(accountInfo.getLoginId());
                    session.setPassword(PasswordCodec.encode(accountInfo.getPassword()));
                    application.setSessionInfo(session);

                    activity.dataRequest = new DataRequest(activity);
                    activity.dataRequest.execute(new String[]{"13",
                            LoginParams.build(session.getUserName(), session.getPassword())});
                }
            } else if (action.equals("com.valletro.trinity.action.EBROKER_CHANGE_PASSWORD_RESPONSE")) {
                // The progress dialog is dismissed and success is reported without reading any
                // extra from the intent.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.showMessage(activity.getString(R.string.enterprise_change_password),
                        activity.getString(R.string.enterprise_change_password_success));
            } else if (action.equals("com.valletro.trinity.action.EBROKER_RESEND_CODE_RESPONSE")) {
                // Acts only in resend mode, where it repeats the login button's click; in any
                // other mode the response is ignored.
                if (activity.twoFactorMode == TwoFactorMode.RESEND) {
                    activity.loginButton.performClick();
                }
            }
        }
    }

}
