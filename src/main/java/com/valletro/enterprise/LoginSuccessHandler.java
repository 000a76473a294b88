/*
 * Completes a login. A SessionResponse reply becomes the service's current session and fills the
 * application's trading account and session info before the login success action is broadcast. A
 * Result error drops the connection, clears the session and broadcasts the shared error action
 * with code and message.
 */
package com.valletro.enterprise;

import android.content.Intent;

import com.valletro.android.ActivityHelper;
import com.valletro.android.model.SessionInfo;
import com.valletro.android.model.TradingAccount;
import com.valletro.data.ResponseHandler;
import com.valletro.data.Result;
import com.valletro.data.SessionResponse;
import com.valletro.dzh.MWinner;

/**
 * The handler to login success response.
 */
final class LoginSuccessHandler extends ResponseHandler {
	
	final TradingService service;
	
	LoginSuccessHandler(TradingService service) {
		this.service = service;
	}

	@Override
	public final void onResponse(Object obj) {
		if (obj instanceof SessionResponse) {
			// The response to session checking
			service.session = (SessionResponse) obj;
			
			MWinner application = (MWinner) service.getApplication();
			TradingAccount account = application.getTradingAccount();
			String loginid = service.session.getLoginIds();
			try {
				// Keeps only the first entry of a comma-separated list, so "A1,B2" gives "A1"; if
				// getLoginIds returned null, the exception is swallowed and the null is kept.
				loginid = loginid.split(",")[0];
			} catch (Exception e) {
			}
			String clientCode = service.session.getClientCode();
			
			account.setLoginId(loginid);
			account.setClientCode(clientCode);
			// Any second password from earlier is reset to empty on each new login.
			account.setSecondPassword("");
			
			SessionInfo sessionInfo = application.getSessionInfo();
			sessionInfo.setUserName(service.session.getUserName());
			sessionInfo.setTicket(ActivityHelper.decode(new String(service.session.getTicket())));
			
			service.broadcast("com.valletro.trinity.action.TOPTRADER_LOGIN_SUCCESS");
		}
	}

	@Override
	public final void onError(Object obj) {
		if (obj instanceof Result) {
			Result r = (Result) obj;
			Intent i = new Intent();
			i.setAction("com.valletro.trinity.action.TOPTRADER_ERROR");
			service.client.disconnect();
			TradingService.clearSession();
			i.putExtra("error_code", r.getErrorCode());
			i.putExtra("error_message", r.getErrorMessage());
			service.sendBroadcast(i);
		}
	}
}
