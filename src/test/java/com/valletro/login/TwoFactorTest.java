/*
 * Tests the two-factor steps that follow a broker login. Each test logs in with an account whose
 * stub answer picks the step: C1002 email one-time password, C1003 SMS, C1004 software token,
 * C1005 PIN, and C1006 forced password change. It waits for the dialog by its title, then has
 * LoginTestCase build the trading service so that the broadcasts the dialogs send reach it.
 * loginSuccess fakes the service's EBROKER_LOGIN_SUCCESS broadcast to pick a mode, and the main
 * looper's clock is advanced for the resend countdown. enterOtp and text fill in and read the
 * dialog views.
 */
package com.valletro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valletro.enterprise.EnterpriseLoginActivity;
import com.valletro.enterprise.TradingService;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Two-factor logins: one-time password, PIN digits, register and resend modes, forced password change. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorTest extends LoginTestCase {

	@Test
	public void emailOtpCountsDownResendsAndLogsIn() throws Exception {
		EnterpriseLoginActivity login = openLogin();
		logIn(login, "C1002", "pass5678");
		AlertDialog otp = dialogShowing(app.getString(R.string.enterprise_one_time_password_title_email));
		startTradingService();
		// The negative button is the resend button, and it starts disabled while the countdown
		// runs.
		Button resend = otp.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(resend.isEnabled());
		// The message shows the seconds left, which is 59 just after the dialog opens.
		assertEquals(app.getString(R.string.enterprise_2fa_one_time_password_message, "59"), text(otp, R.id.text_view_otp_message));
		// Type 2 with a masked address as the message fills the email hint, with the address in
		// parentheses.
		loginSuccess("2", "c***@mail.hk", null);
		assertEquals(app.getString(R.string.enterprise_2fa_email_hints_2) + " (c***@mail.hk)", text(otp, R.id.text_view_otp_hint));
		// Advancing the clock by 60 seconds ends the countdown and enables resend.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(resend.isEnabled());
		resend.performClick();
		// The resend goes through the service on a trade thread, so the test polls for the
		// response broadcast. After that the dialog stays open and resend is disabled again.
		waitFor(() -> sent("EBROKER_RESEND_CODE_RESPONSE"));
		assertTrue(otp.isShowing());
		assertFalse(resend.isEnabled());

		// The eight digits go into the four boxes two at a time: 13, 57, 24 and 68.
		enterOtp(otp, "13572468");
		assertLandsHome(login);
	}

	@Test
	public void smsAndSoftTokenOtpShowTheirTitlesAndHints() throws Exception {
		EnterpriseLoginActivity login = openLogin();
		logIn(login, "C1003", "pass1234");
		AlertDialog otp = dialogShowing(app.getString(R.string.enterprise_one_time_password_title_sms));
		// Type 3 is the SMS mode, and its hint shows the masked number.
		loginSuccess("3", "9123****", null);
		assertEquals(app.getString(R.string.enterprise_2fa_sms_hints_1), text(otp, R.id.text_view_otp_message));
		assertEquals(app.getString(R.string.enterprise_2fa_sms_hints_2) + " (9123****)", text(otp, R.id.text_view_otp_hint));
		otp.dismiss();

		logIn(login, "C1004", "pass1234");
		otp = dialogShowing(app.getString(R.string.enterprise_one_time_password_title_software_token));
		// Type 5 with status 1 sends EBROKER_QUERY_LOGIN at once and hides the hint line.
		loginSuccess("5", null, "1");
		assertTrue(sent("EBROKER_QUERY_LOGIN"));
		assertEquals(app.getString(R.string.enterprise_2fa_software_token_hints_1), text(otp, R.id.text_view_otp_message));
		assertEquals(View.GONE, otp.findViewById(R.id.text_view_otp_hint).getVisibility());
	}

	@Test
	public void pinDialogAsksForThePositionsAndLogsIn() throws Exception {
		EnterpriseLoginActivity login = openLogin();
		logIn(login, "C1005", "pass1234");
		AlertDialog pin = dialogShowing(app.getString(R.string.enterprise_login_pin_title));
		startTradingService();
		// "F2L1": the second digit and the last of eight
		List<EditText> inputs = views(pin.getWindow().getDecorView(), EditText.class);
		for (int i = 0; i < 8; i++) {
			assertEquals(i == 1 || i == 7, inputs.get(i).isEnabled());
		}
		// Only the two digits asked for are filled in, and the stub accepts 3 and 8 for them.
		inputs.get(1).setText("3");
		inputs.get(7).setText("8");
		pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertLandsHome(login);
	}

	@Test
	public void registerAndResendModes() throws Exception {
		EnterpriseLoginActivity login = openLogin();
		logIn(login, "C1004", "pass1234");
		// The software-token dialog is dismissed so that the login screen itself can show the
		// register and resend modes.
		dialogShowing(app.getString(R.string.enterprise_one_time_password_title_software_token)).dismiss();
		startTradingService();
		Button button = (Button) login.findViewById(R.id.button_login);

		loginSuccess("1", null, null); // not "-1": no register mode
		// Type 1 keeps the input fields and the normal login button.
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_input).getVisibility());
		assertEquals(app.getString(R.string.enterprise_login_button), button.getText().toString());
		// Type -1 hides the account inputs, turns the login button into Register, and makes the
		// telephone area show Cancel.
		loginSuccess("-1", null, null);
		assertEquals(View.GONE, login.findViewById(R.id.layout_input).getVisibility());
		assertEquals(app.getString(R.string.enterprise_2fa_register_button_register), button.getText().toString());
		assertEquals(app.getString(R.string.cancel), text(login, R.id.layout_tel));
		// Register sends EBROKER_2FA. tradeSettled waits for the service's request before Cancel
		// restores the login layout.
		button.performClick();
		assertTrue(sent("EBROKER_2FA"));
		tradeSettled();
		login.findViewById(R.id.layout_tel).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_input).getVisibility());
		assertEquals(app.getString(R.string.enterprise_login_button), button.getText().toString());
		// The test waits for the registration's progress dialog to close, so the next mode starts
		// from a screen that is not busy.
		waitFor(() -> !login.progressDialog.isShowing());

		// resend: the activation code is sent again, then the login runs again
		loginSuccess("5", null, "0");
		// Type 5 with status 0 puts the button into resend mode. The click sends the code again
		// and opens the software-token dialog, with the inputs visible again.
		assertEquals(app.getString(R.string.enterprise_2fa_register_button_resend), button.getText().toString());
		button.performClick();
		dialogShowing(app.getString(R.string.enterprise_one_time_password_title_software_token));
		assertTrue(sent("EBROKER_RESEND_CODE_RESPONSE"));
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_input).getVisibility());
	}

	@Test
	public void failedResendIsShown() throws Exception {
		EnterpriseLoginActivity login = openLogin();
		logIn(login, "C1002", "pass5678");
		AlertDialog otp = dialogShowing(app.getString(R.string.enterprise_one_time_password_title_email));
		startTradingService();
		// HttpServer picks the longest matching context, so this path now gets its own answer
		// instead of the /trade/ handler. It is added after the service's first requests, so only
		// later requests to this path meet it.
		server.createContext("/trade/sessionStatus", exchange -> {
			// The answer is a tab-separated ERR line, and its last field is the text the next wait
			// expects to see.
			byte[] answer = "ERR\tE110\tPlease wait before asking for a new code\n".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		// The countdown has to end before the resend button does anything.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		otp.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		dialogShowing("Please wait before asking for a new code");
	}

	@Test
	public void forcedPasswordChange() throws Exception {
		EnterpriseLoginActivity login = openLogin();
		logIn(login, "C1006", "pass1234");
		AlertDialog change = dialogShowing(app.getString(R.string.enterprise_change_2_password));
		startTradingService();
		// The first EditText in the dialog takes the new password.
		views(change.getWindow().getDecorView(), EditText.class).get(0).setText("newpass1");
		change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The success dialog confirms that the stub has stored the new password.
		dialogShowing(app.getString(R.string.enterprise_change_password_success));

		// the new password logs in, and the change is no longer asked for
		logIn(login, "C1006", "newpass1");
		dialogShowing(app.getString(R.string.enterprise_software_registration_error_content));
	}

	@Test
	public void wrongOtpAndEmptyNewPasswordShowTheBrokerErrors() throws Exception {
		EnterpriseLoginActivity login = openLogin();
		logIn(login, "C1002", "pass5678");
		AlertDialog otp = dialogShowing(app.getString(R.string.enterprise_one_time_password_title_email));
		startTradingService();
		// The stub rejects this code. Its error text is shown, and the service is stopped.
		enterOtp(otp, "99999999");
		dialogShowing("Invalid one-time password or PIN");
		// getNextStoppedService removes the record of the stop that the error caused.
		assertEquals(TradingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		logIn(login, "C1006", "pass1234");
		AlertDialog change = dialogShowing(app.getString(R.string.enterprise_change_2_password));
		// Confirming with the field empty lets the broker's own error text through.
		change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialogShowing("The new password is empty");
	}

	private static void enterOtp(AlertDialog otp, String code) {
		// The code is split into four two-character parts, so it needs at least eight characters;
		// a shorter code throws StringIndexOutOfBoundsException.
		int[] ids = { R.id.edit_text_code_1, R.id.edit_text_code_2, R.id.edit_text_code_3, R.id.edit_text_code_4 };
		for (int i = 0; i < 4; i++) {
			((EditText) otp.findViewById(ids[i])).setText(code.substring(2 * i, 2 * i + 2));
		}
		otp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String text(Object parent, int id) {
		// Anything that is not an AlertDialog is cast to Activity, and the view found must be a
		// TextView.
		View view = parent instanceof AlertDialog ? ((AlertDialog) parent).findViewById(id)
				: ((android.app.Activity) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
