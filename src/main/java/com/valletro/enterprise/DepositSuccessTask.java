/*
 * Shows the deposit success message on the activity held by the given DepositResponseHandler,
 * looking the text up in the string resources when it runs.
 */
package com.valletro.enterprise;

import com.valletro.trinity.R;

/**
 * The task to display deposit success message.
 */
final class DepositSuccessTask implements Runnable {
	
	final DepositResponseHandler handler;
	
	DepositSuccessTask(DepositResponseHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		handler.activity.showMessage(handler.activity.getResources().getString(R.string.enterprise_trading_deposit_success_message));
	}
}
