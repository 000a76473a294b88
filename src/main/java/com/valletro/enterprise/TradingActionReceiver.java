/*
 * Maps broadcast actions to calls on the trading service, so other components drive login, orders,
 * queries, acknowledgement and logout by sending intents. Most requests are accepted under two
 * action names, one with each prefix, and both lead to the same call. Order placement,
 * cancellation, update, order details and password change pass the whole intent on so the service
 * can read its extras; the other calls take no arguments. Intents whose action is null or not
 * listed are ignored.
 */
package com.valletro.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver for trading actions.
 */
final class TradingActionReceiver extends BroadcastReceiver {
	
	final TradingService service;
	
	TradingActionReceiver(TradingService service) {
		this.service = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent i) {
		String action = i.getAction();
		// getAction returns null for an intent sent without an action, and such intents fall
		// through with no call made.
		if (action != null) {
			if (action.equals("com.valletro.trinity.action.EBROKER_LOGIN") || action.equals("com.valletro.trinity.action.TOPTRADER_LOGIN")) {
				service.login();
			} else if (action.equals("com.valletro.trinity.action.EBROKER_2FA")) {
				service.requestTwoFactor();
			} else if (action.equals("com.valletro.trinity.action.EBROKER_RESEND_CODE_REQUEST")) {
				service.resendCode();
			} else if (action.equals("com.valletro.trinity.action.EBROKER_RESEND_OTP")) {
				service.resendOtp();
			} else if (action.equals("com.valletro.trinity.action.EBROKER_QUERY_LOGIN")) {
				service.queryLogin();
			} else if (action.equals("com.valletro.trinity.action.EBROKER_PLACE_ORDER") || action.equals("com.valletro.trinity.action.TOPTRADER_PLACE_ORDER")) {
				service.placeOrder(i);
			} else if (action.equals("com.valletro.trinity.action.TOPTRADER_GETSESSION")) {
				service.getSession();
			} else if (action.equals("com.valletro.trinity.action.TOPTRADER_SECOND_PASSWORD")) {
				service.sendSecondPassword();
			} else if (action.equals("com.valletro.trinity.action.EBROKER_LOGOUT") || action.equals("com.valletro.trinity.action.TOPTRADER_LOGOUT")) {
				// The flag extra is stored on the service before logout is called, and it defaults
				// to false when absent.
				service.logoutFlag = i.getBooleanExtra("flag", false);
				service.logout();
			} else if (action.equals("com.valletro.trinity.action.EBROKER_PLACE_ORDER") || action.equals("com.valletro.trinity.action.TOPTRADER_PLACE_ORDER")) {
				service.placeOrder(i);
			} else if (action.equals("com.valletro.trinity.action.EBROKER_CANCEL_ORDER") || action.equals("com.valletro.trinity.action.TOPTRADER_CANCEL_ORDER")) {
				service.cancelOrder(i);
			} else if (action.equals("com.valletro.trinity.action.EBROKER_UPDATE_ORDER") || action.equals("com.valletro.trinity.action.TOPTRADER_UPDATE_ORDER")) {
				service.updateOrder(i);
			} else if (action.equals("com.valletro.trinity.action.EBROKER_ORDER_STATUS_REQUEST") || action.equals("com.valletro.trinity.action.TOPTRADER_ORDER_STATUS_REQUEST")) {
				service.requestOrderStatus();
			} else if (action.equals("com.valletro.trinity.action.EBROKER_POSITION_REQUEST") || action.equals("com.valletro.trinity.action.TOPTRADER_POSITION_REQUEST")) {
				service.requestPosition();
			} else if (action.equals("com.valletro.trinity.action.EBROKER_CASH_REQUEST") || action.equals("com.valletro.trinity.action.TOPTRADER_CASH_REQUEST")) {
				service.requestCash();
			} else if (action.equals("com.valletro.trinity.action.EBROKER_ORDER_DETAILS_REQUEST") || action.equals("com.valletro.trinity.action.TOPTRADER_ORDER_DETAILS_REQUEST")) {
				service.requestOrderDetails(i);
			} else if (action.equals("com.valletro.trinity.action.EBROKER_CHANGE_PASSWORD_REQUEST")) {
				service.changePassword(i);
			} else if (action.equals("com.valletro.trinity.action.EBROKER_ACK") || action.equals("com.valletro.trinity.action.TOPTRADER_ACK")) {
				// A missing flag counts as a rejection. notAcknowledged is set before sendAck in
				// both branches, and only a rejection then calls onAckRejected.
				if (i.getBooleanExtra("flag", false)) {
					service.notAcknowledged = false;
					service.sendAck();
				} else {
					service.notAcknowledged = true;
					service.sendAck();
					service.onAckRejected();
				}
			} else if (action.equals("com.valletro.trinity.action.EBROKER_CHANGE_LANGUAGE") || action.equals("com.valletro.trinity.action.TOPTRADER_CHANGE_LANGUAGE")) {
				service.changeLanguage();
			}
		}
	}
}
