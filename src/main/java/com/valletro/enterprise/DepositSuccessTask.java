package com.valletro.enterprise;

import com.valletro.trinity.R;

/**
 * The task to display deposit success message.
 */
final class DepositSuccessTask implements Runnable {
	
	final DepositResponseHandler activity;
	
	DepositSuccessTask(DepositResponseHandler activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.activity.showMessage(activity.activity.getResources().getString(R.string.enterprise_trading_deposit_success_message));
	}
}
