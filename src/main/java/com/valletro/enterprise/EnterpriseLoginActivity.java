/*
 * Runs the trading login as a chain of steps driven by taps, broadcasts and request answers. A
 * background task fetches the data links first. A Login tap only sets loginRequested, and
 * continueLogin sends the single 500 once that task has finished. Later steps talk to the trading
 * service by broadcasts with the shared action prefix. Its answers come back through
 * loginReceiver, the dialog buttons handled by onClick(DialogInterface) and logoutCallback, and
 * end in onDataLoaded with the "13" answer.
 */
package com.valletro.enterprise;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.ResponseCallback;
import com.valletro.android.model.TradingAccount;
import com.valletro.data.RequestPacket;
import com.valletro.dzh.MWinner;
import com.valletro.trinity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The trading login (page 101). Fetches the data links, logs in to the broker with the typed
 * account and password (request 500, answered to LoginResponseCallback), runs the two-factor
 * steps the answer or the trading service asks for (one-time password, PIN digits, password
 * change, registration) and finally logs in to the market data (request "13"), which opens the
 * home screen.
 */
public class EnterpriseLoginActivity extends EnterpriseBaseActivity implements
		DialogInterface.OnDismissListener, DialogInterface.OnClickListener, DialogInterface.OnShowListener {

	/**
	 * Must match the prefix registerActions adds, because outgoing actions are built from it
	 * directly.
	 */
	private static final String ACTION = "com.valletro.trinity.action.";
	/** Seconds before the one-time password can be sent again. */
	private static final int OTP_SECONDS = 60;

	String serverIp;
	/** A login form dialog; this screen shows its form in the layout, so it stays null. */
	Dialog loginDialog;
	AlertDialog otpDialog;
	TextView otpMessageView;
	TextView otpHintView;
	int otpCountdown;
	/**
	 * Posts the countdown on the main thread.
	 */
	final Handler countdownHandler = new Handler();
	final Runnable countdownRunnable = new LoginOtpCountdown(this);
	Dialog pinDialog;
	final List<EditText> pinInputs = new ArrayList<EditText>();
	final List<TextView> pinLabels = new ArrayList<TextView>();
	String pinChallenge;
	String pinPositions;
	EditText codeInput1;
	EditText codeInput2;
	EditText codeInput3;
	EditText codeInput4;
	View statusView;
	/** A dialog to show once the one-time password dialog closes; none by default. */
	Dialog pendingDialog;
	TwoFactorMode twoFactorMode;
	View loginButton;
	/** The new password of a forced password change. */
	String changePasswordMessage;
	String expiryDateText;
	AlertDialog registrationDialog;

	/**
	 * The answer path of the second-factor login (524, a LoginResponse) the trading service signs
	 * after the one-time password or PIN: the market-data login, or the error and the trading
	 * service stopped.
	 */
	final ResponseCallback logoutCallback = new LogoutCallback(this);
	private final BroadcastReceiver loginReceiver = new LoginBroadcastReceiver(this);
	private EditText accountInput;
	private EditText passwordInput;
	private AlertDialog passwordDialog;
	private EditText newPasswordInput;
	/** Set once the activation code was asked for again in resend mode. */
	private boolean resendRequested;
	/** Set by a tap of Login until its one 500 is sent, at once or when the data-link task ends. */
	private boolean loginRequested;
	private EnterpriseLoginTask loginTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_login);
		setTitleText(getString(R.string.enterprise_login_title));
		accountInput = (EditText) findViewById(R.id.edit_text_account);
		passwordInput = (EditText) findViewById(R.id.edit_text_password);
		loginButton = findViewById(R.id.button_login);
		loginButton.setOnClickListener(this);
		findViewById(R.id.layout_tel).setOnClickListener(this);

		View otpView = getLayoutInflater().inflate(R.layout.enterprise_login_otp, null);
		otpMessageView = (TextView) otpView.findViewById(R.id.text_view_otp_message);
		otpHintView = (TextView) otpView.findViewById(R.id.text_view_otp_hint);
		codeInput1 = (EditText) otpView.findViewById(R.id.edit_text_code_1);
		codeInput2 = (EditText) otpView.findViewById(R.id.edit_text_code_2);
		codeInput3 = (EditText) otpView.findViewById(R.id.edit_text_code_3);
		codeInput4 = (EditText) otpView.findViewById(R.id.edit_text_code_4);
		statusView = otpView.findViewById(R.id.text_view_status);
		// Both buttons name this activity, but onShow swaps the resend button's listener so that
		// resend no longer closes the dialog.
		otpDialog = new AlertDialog.Builder(this).setTitle(R.string.enterprise_2fa_title).setView(otpView)
				.setPositiveButton(R.string.ok, this)
				.setNegativeButton(R.string.enterprise_2fa_register_button_resend, this).create();
		otpDialog.setOnShowListener(this);
		otpDialog.setOnDismissListener(new DismissResetListener(this));

		LinearLayout pinView = new LinearLayout(this);
		// Eight PIN columns, labelled 1 to 8, each hold a one-character input; width 0 with weight
		// 1 shares the row equally.
		for (int i = 0; i < 8; i++) {
			LinearLayout column = new LinearLayout(this);
			column.setOrientation(LinearLayout.VERTICAL);
			TextView label = new TextView(this);
			label.setText(String.valueOf(i + 1));
			EditText input = new EditText(this);
			input.setEms(1);
			column.addView(label);
			column.addView(input);
			pinView.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			pinLabels.add(label);
			pinInputs.add(input);
		}
		pinDialog = new AlertDialog.Builder(this).setTitle(R.string.enterprise_login_pin_title).setView(pinView)
				.setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null).create();
		pinDialog.setOnDismissListener(new ResetFieldsListener(this));

		// Registered for the activity's whole life, unlike the base class's error receiver, and
		// unregistered in onDestroy.
		registerActions(loginReceiver, new String[] { "EBROKER_CONNTECTED", "TOPTRADER_CONNTECTED",
				"TOPTRADER_LOGIN_SUCCESS", "EBROKER_LOGIN_SUCCESS", "EBROKER_CHANGE_PASSWORD_RESPONSE",
				"EBROKER_RESEND_CODE_RESPONSE" });
		// Points the trading service's sign-request hook at this screen. onDestroy clears it only
		// if it still holds this callback, so a newer login screen's hook survives.
		TradingService.signRequest = logoutCallback;
		loginTask = new EnterpriseLoginTask(this);
		// The task may finish before or after Login is tapped; loginRequested covers both orders.
		loginTask.execute();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it cannot touch the dialog after the screen is gone.
		countdownHandler.removeCallbacks(countdownRunnable);
		unregisterReceiver(loginReceiver);
		if (TradingService.signRequest == logoutCallback) {
			TradingService.signRequest = null;
		}
		super.onDestroy();
	}

	/**
	 * Logs in to the broker (500) with the typed account and password once Login was tapped; waits
	 * while either is empty.
	 */
	void continueLogin() {
		String account = accountInput.getText().toString().trim();
		// The password is not trimmed, so spaces in it are sent as typed, while the account is
		// trimmed.
		String password = passwordInput.getText().toString();
		// All three conditions must hold, so nothing is sent by a call from the finishing task
		// before any tap, or when a field was emptied meanwhile.
		if (!loginRequested || account.length() == 0 || password.length() == 0) {
			return;
		}
		// Cleared before sending so that later calls cannot send a second 500 for the same tap.
		loginRequested = false;
		TradingAccount tradingAccount = ((MWinner) getApplication()).getTradingAccount();
		tradingAccount.setLoginId(account);
		tradingAccount.setPassword(password);
		progressDialog.show();
		RequestPacket packet = getRequestManager().createRequest(new LoginResponseCallback(this));
		packet.put(0, account);
		packet.put(1, password);
		// The language code is upper-cased for this request only.
		packet.put(2, getLanguage().toUpperCase());
		packet.put(20, "MB");
		sendRequest((short) 500, packet);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.button_login) {
			// In register mode Login acts as the registration step and sends no 500.
			if (twoFactorMode == TwoFactorMode.REGISTER) {
				sendBroadcast(new Intent(ACTION + "EBROKER_2FA"));
			} else if (twoFactorMode == TwoFactorMode.RESEND && !resendRequested) {
				// In resend mode the first tap asks for the activation code again. The next tap,
				// with resendRequested set, falls through to the branch below, which restores the
				// form and logs in.
				resendRequested = true;
				progressDialog.show();
				sendBroadcast(new Intent(ACTION + "EBROKER_RESEND_CODE_REQUEST"));
			} else {
				// A normal login, and the login again once the activation code was sent.
				if (twoFactorMode != null) {
					restoreLoginForm();
				}
				if (accountInput.getText().toString().trim().length() == 0
						|| passwordInput.getText().toString().length() == 0) {
					showAlert(getString(R.string.enterprise_please_input_account_password));
				} else {
					loginRequested = true;
					// While the task is running the 500 waits for it; continueLogin is called here
					// only once the task has finished.
					if (loginTask.getStatus() == AsyncTask.Status.FINISHED) {
						continueLogin();
					}
				}
			}
		} else if (view.getId() == R.id.layout_tel && twoFactorMode != null) {
			// Cancel of the two-factor step: back to the form, and the broker session is logged out.
			restoreLoginForm();
			progressDialog.show();
			RequestPacket packet = getRequestManager().createRequest(new LoginDismissCallback(this));
			// Unlike createAccountRequest, this logout packet carries only the account id and
			// session id.
			packet.put(0, getClientId());
			packet.put(54, getToken());
			sendRequest((short) 512, packet);
		} else {
			super.onClick(view);
		}
	}

	/** Leaves the register or resend mode: the form and the captions kept in the button tags come back. */
	private void restoreLoginForm() {
		twoFactorMode = null;
		resendRequested = false;
		findViewById(R.id.layout_input).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_headline).setVisibility(View.GONE);
		int[] buttons = { R.id.button_login, R.id.layout_tel, R.id.button_more };
		for (int i = 0; i < buttons.length; i++) {
			Button button = (Button) findViewById(buttons[i]);
			// A button with no tag keeps its current caption.
			if (button.getTag() != null) {
				button.setText((String) button.getTag());
			}
		}
	}

	/** The buttons of the one-time password, PIN and password change dialogs. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		TradingAccount account = ((MWinner) getApplication()).getTradingAccount();
		if (dialog == otpDialog && which == DialogInterface.BUTTON_POSITIVE) {
			// The four boxes are joined in order: "1", "2", "3" and "4" give "1234".
			account.setSecondPassword(codeInput1.getText().toString() + codeInput2.getText() + codeInput3.getText()
					+ codeInput4.getText());
			progressDialog.show();
			sendBroadcast(new Intent(ACTION + "EBROKER_2FA"));
		} else if (dialog == pinDialog) {
			StringBuilder pin = new StringBuilder();
			for (int i = 0; i < pinInputs.size(); i++) {
				// Only enabled positions count: with boxes 2, 5 and 7 enabled holding 3, 8 and 1,
				// the PIN sent is "381". Text in disabled boxes is ignored.
				if (pinInputs.get(i).isEnabled()) {
					pin.append(pinInputs.get(i).getText());
				}
			}
			account.setSecondPassword(pin.toString());
			progressDialog.show();
			sendBroadcast(new Intent(ACTION + "TOPTRADER_SECOND_PASSWORD"));
		} else if (dialog == passwordDialog) {
			// The new password is stored in changePasswordMessage before the broadcast carries it
			// as the "message" extra.
			changePasswordMessage = newPasswordInput.getText().toString();
			progressDialog.show();
			Intent intent = new Intent(ACTION + "EBROKER_CHANGE_PASSWORD_REQUEST");
			intent.putExtra("message", changePasswordMessage);
			sendBroadcast(intent);
		}
	}

	/**
	 * Starts the one-time password countdown; resend is enabled when it reaches 0. Resend keeps the
	 * dialog open: a new password is asked for and the countdown starts again.
	 */
	@Override
	public void onShow(DialogInterface dialog) {
		// Reset on every show and every resend, so each code gets the full 60 seconds.
		otpCountdown = OTP_SECONDS;
		otpDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
		otpDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendBroadcast(new Intent(ACTION + "EBROKER_RESEND_OTP"));
				// Calls onShow again to restart the countdown and disable resend. The dialog stays
				// open because this listener replaces the default one that would dismiss it.
				onShow(otpDialog);
			}
		});
		// Removing first stops a restart from leaving two runnables counting at once.
		countdownHandler.removeCallbacks(countdownRunnable);
		countdownHandler.post(countdownRunnable);
	}

	/** The network error of the data links closes the login. */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Closing any dialog that uses this listener finishes the screen; the OTP and PIN dialogs
		// have their own listeners.
		finish();
	}

	/** Disables every PIN input before the positions asked for are enabled. */
	void preparePinDialog() {
		for (int i = 0; i < pinInputs.size(); i++) {
			// Every box starts disabled, so only the positions enabled afterwards are read when OK
			// is tapped.
			pinInputs.get(i).setEnabled(false);
		}
	}

	/** Asks for the new password of a forced password change. */
	void showChangePasswordPrompt(final String message) {
		// Posted to the UI thread so that callers on any thread may use it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new input and dialog are made each time. passwordDialog keeps only the latest,
				// which is the one onClick compares against.
				newPasswordInput = new EditText(EnterpriseLoginActivity.this);
				newPasswordInput.setHint(R.string.enterprise_new_password);
				passwordDialog = new AlertDialog.Builder(EnterpriseLoginActivity.this)
						.setTitle(R.string.enterprise_change_password).setMessage(message).setView(newPasswordInput)
						.setPositiveButton(R.string.ok, EnterpriseLoginActivity.this)
						.setNegativeButton(R.string.cancel, null).create();
				passwordDialog.show();
			}
		});
	}

	void showMessage(String title, String message) {
		showAlert(title, message);
	}

	void showLoginError(String message) {
		showAlert(message);
	}

	void showLogoutError(String message) {
		showAlert(message);
	}

	void onLoginFailed(Exception e) {
		onRequestFailed(e);
	}

	void onLogoutFailed(Exception e) {
		onRequestFailed(e);
	}

	/** The "13" answer, "0#&lt;session id&gt;" or "1#&lt;message&gt;", as one text. */
	@Override
	public final List parseResponse(String type, String text) {
		if ("13".equals(type)) {
			List list = new Vector();
			// The whole trimmed answer becomes the list's only element; onDataLoaded splits it.
			list.add(text.trim());
			return list;
		}
		return null;
	}

	/** A market-data login sets the session and the account and opens the home screen. */
	@Override
	public final void onDataLoaded(String type, List list) {
		if (!"13".equals(type)) {
			return;
		}
		if (list.isEmpty()) {
			// onRequestFailed ignores its argument, so null is passed.
			onRequestFailed(null);
			return;
		}
		// The limit of 2 keeps any further "#" in the value: "0#AB#C" gives "0" and "AB#C", and a
		// text without "#" gives an empty value.
		String[] answer = ((String) list.get(0)).split("#", 2);
		String value = answer.length > 1 ? answer[1] : "";
		if ("0".equals(answer[0])) {
			MWinner application = (MWinner) getApplication();
			application.setSession(value);
			// The account id is copied from the trading account only after the market-data login
			// succeeds.
			application.setAccountId(application.getTradingAccount().getAccountId());
			ActivityHelper.openScreen(this, 9, false);
		} else {
			// Anything other than "0" before the first "#" counts as failure, and the value is
			// shown as the error.
			showLoginError(value);
		}
	}
}
