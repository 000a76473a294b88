/*
 * Answers a server challenge with the stored security token. The reply's token and session data
 * are signed with that token, and the signature goes back with the login id as message 524, on a
 * packet built from the service's signRequest. It differs from the broker variant only in the key
 * and request used. A Result error disconnects, clears the session and broadcasts the shared error
 * action.
 */
package com.valletro.enterprise;

import android.content.Intent;

import com.valletro.android.SignatureHelper;
import com.valletro.android.model.TradingAccount;
import com.valletro.data.RequestPacket;
import com.valletro.data.ResponseHandler;
import com.valletro.data.Result;
import com.valletro.data.SignedDataResponse;
import com.valletro.dzh.MWinner;

/**
 * The handler to signed request response.
 */
final class SignedRequestHandler extends ResponseHandler {
	
	final TradingService service;
	
	SignedRequestHandler(TradingService service) {
		this.service = service;
	}
	
	@Override
	public final void onResponse(Object obj) {
		if (obj instanceof Result) {
			MWinner application = (MWinner) service.getApplication();
			TradingAccount account = application.getTradingAccount();

			SignedDataResponse re = (SignedDataResponse) obj;
			String token = re.getErnd();
			String signedData = re.getEsess();
			// Create a signature based on the data
			String signature = SignatureHelper.sign(account.getSecurityToken(), signedData, token);
			// Send the signed response
			RequestPacket packet = service.client.createRequest(service.signRequest);
			// The key used above is the security token that TimestampedRequestHandler stores on
			// the account.
			packet.put(54, account.getLoginId());
			packet.put(55, signature);
			service.client.send((short) 524, packet);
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
