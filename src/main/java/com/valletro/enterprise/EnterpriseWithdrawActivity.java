/*
 * Sends a withdrawal of the typed amount as request 601 through sendTransfer of the base class,
 * with withdrawCallback receiving the answer. The handler reports back through showWithdrawResult,
 * or through onWithdrawError, which passes the failure to onRequestFailed. A global layout
 * listener on the content root is given this activity, whose keyboardShown and bottomView it can
 * reach.
 */
package com.valletro.enterprise;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valletro.android.ActivityHelper;
import com.valletro.android.ResponseCallback;
import com.valletro.dzh.MWinner;
import com.valletro.trinity.R;

/**
 * Withdraw: an amount sent with request 601 (cashOut); the answer is a message. The bottom bar
 * hides while the keyboard is up.
 */
public class EnterpriseWithdrawActivity extends EnterpriseBaseActivity {

	boolean keyboardShown;
	View bottomView;
	private EditText amountInput;
	private final ResponseCallback withdrawCallback = new WithdrawResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a session from the application, screen 101 opens and onCreate returns before any
		// view is set.
		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
			return;
		}
		setContentView(R.layout.enterprise_transfer);
		setTitleText(getString(R.string.enterprise_trading_withdraw));
		amountInput = (EditText) findViewById(R.id.edit_text_amount);
		bottomView = findViewById(R.id.layout_bottom);
		View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		// The listener gets the root to measure as well as this activity.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, root));
		findViewById(R.id.button_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.button_confirm) {
			// sendTransfer gets the input view itself, not its text, together with the request
			// number and the callback.
			sendTransfer((short) 601, amountInput, withdrawCallback);
		} else {
			super.onClick(view);
		}
	}

	void showMessage(String message) {
		showAlert(message);
	}

	static void showWithdrawResult(EnterpriseWithdrawActivity activity, String message) {
		activity.showMessage(message);
	}

	static void onWithdrawError(EnterpriseWithdrawActivity activity, Exception e) {
		activity.onRequestFailed(e);
	}
}
