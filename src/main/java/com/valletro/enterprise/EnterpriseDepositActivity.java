/*
 * Lets the user deposit an amount. Confirm hands the amount input to sendTransfer with code 600
 * and depositCallback. The static helpers route the callback's message or failure back to the
 * activity's alerts.
 */
package com.valletro.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valletro.android.ActivityHelper;
import com.valletro.android.ResponseCallback;
import com.valletro.dzh.MWinner;
import com.valletro.trinity.R;

/**
 * Deposit: an amount sent with request 600 (cashIn); the answer is a message.
 */
public class EnterpriseDepositActivity extends EnterpriseBaseActivity {

	private EditText amountInput;
	private final ResponseCallback depositCallback = new DepositResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a session it opens screen 101 and returns before the layout is set, so
		// amountInput stays null.
		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
			return;
		}
		setContentView(R.layout.enterprise_transfer);
		setTitleText(getString(R.string.enterprise_trading_deposit));
		amountInput = (EditText) findViewById(R.id.edit_text_amount);
		findViewById(R.id.button_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.button_confirm) {
			sendTransfer((short) 600, amountInput, depositCallback);
		} else {
			super.onClick(view);
		}
	}

	void showMessage(String message) {
		showAlert(message);
	}

	/**
	 * Forwards to showMessage, which shows the text through showAlert and closes the progress
	 * dialog.
	 */
	static void showDepositResult(EnterpriseDepositActivity activity, String message) {
		activity.showMessage(message);
	}

	static void onDepositError(EnterpriseDepositActivity activity, Exception e) {
		activity.onRequestFailed(e);
	}
}
