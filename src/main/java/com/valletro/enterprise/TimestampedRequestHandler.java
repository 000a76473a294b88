/*
 * Takes a SecurityTokenResponse reply and stores its token on the trading account for later
 * signing. It then answers with message 516, carrying the token, the account id and the current
 * server time. Errors are ignored.
 */
package com.valletro.enterprise;

import com.valletro.android.ActivityHelper;
import com.valletro.android.model.TradingAccount;
import com.valletro.data.RequestPacket;
import com.valletro.data.ResponseHandler;
import com.valletro.data.Result;
import com.valletro.data.SecurityTokenResponse;
import com.valletro.dzh.MWinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The handler to timestamped request response.
 */
final class TimestampedRequestHandler extends ResponseHandler {
	
	final TradingService service;
	
	TimestampedRequestHandler(TradingService service) {
		this.service = service;
	}
	
	@Override
	public final void onResponse(Object obj) {
		if (obj instanceof Result) {
			Result r = (Result) obj;
			r.dump(System.err);
			
			MWinner application = (MWinner) service.getApplication();
			TradingAccount account = application.getTradingAccount();
			
			// Save the security token
			SecurityTokenResponse re = (SecurityTokenResponse) obj;
			String token = re.getErnd();
			account.setSecurityToken(token);
			
			// Send the token with the current time
			RequestPacket packet = service.client.createRequest(service.timeRequest);
			// Field 54 carries the token, field 0 the account id and field 21 the formatted time.
			packet.put(54, token);
			packet.put(0, account.getAccountId());
			// The time comes from ActivityHelper's server time, not the device clock. It is
			// written as fourteen digits: four for the year, then two each for month, day, 24-hour
			// hour, minute and second.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(ActivityHelper.getServerTime());
			packet.put(21, sdf.format(c.getTime()));
			service.client.send((short) 516, packet);
		}
	}
	
	@Override
	public final void onError(Object obj) {
	}
}
