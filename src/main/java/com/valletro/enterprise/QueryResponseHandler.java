/*
 * Turns the broker's query answers into broadcasts for the trading screens; TradingService gives
 * it the answers to queryLogin, requestCash, requestOrderStatus and requestOrderDetails. Each
 * known response type gets its own action and extra, except the login query, which is kept in a
 * static field instead. Any other type goes no further than the dump. Errors that are Result
 * objects become a TOPTRADER_ERROR broadcast with their code and message.
 */
package com.valletro.enterprise;

import android.content.Intent;

import com.valletro.android.model.Order;
import com.valletro.data.CashResponse;
import com.valletro.data.CurrencyCashResponse;
import com.valletro.data.LoginQueryResponse;
import com.valletro.data.OrderDetailsResponse;
import com.valletro.data.OrderStatusResponse;
import com.valletro.data.PositionResponse;
import com.valletro.data.ResponseHandler;
import com.valletro.data.Result;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The handler to TopTrader response.
 */
final class QueryResponseHandler extends ResponseHandler {
	
	final TradingService service;
	
	QueryResponseHandler(TradingService service) {
		this.service = service;
	}
	
	@Override
	public final void onResponse(Object obj) {
		// Every Result is written to System.err before it is dispatched.
		if (obj instanceof Result) {
			Result r = (Result) obj;
			r.dump(System.err);
		}
		if (obj instanceof LoginQueryResponse) {
			// Keep the login query result for the activities
			EnterpriseBaseActivity.loginQuery = (LoginQueryResponse) obj;
		} else if (obj instanceof CashResponse) {
			// The response to cash request
			CashResponse cs = (CashResponse) obj;
			
			Intent i = new Intent();
			i.setAction("com.valletro.trinity.action.EBROKER_CASH_RESPONSE");
			i.putExtra("cash_info", cs);
			service.sendBroadcast(i);
		} else if (obj instanceof CurrencyCashResponse) {
			// The response to currency cash request
			CurrencyCashResponse dc = (CurrencyCashResponse) obj;
			
			Intent i = new Intent();
			i.setAction("com.valletro.trinity.action.TOPTRADER_CURRENCY_CASH_RESPONSE");
			i.putExtra("currency_cash_info", dc);
			service.sendBroadcast(i);
		} else if (obj instanceof OrderStatusResponse) {
			// The response to order status request
			OrderStatusResponse os = (OrderStatusResponse) obj;
			int count = os.getRecordCount();
			
			ArrayList<Order> list = new ArrayList<Order>();
			// The response works like a cursor: setCursor(i) selects record i and the getters
			// below read that record. Zero records still broadcast an empty list.
			for (int i = 0; i < count; i++) {
				os.setCursor(i);
				
				Order ord = new Order();
				ord.setOrderId(os.getOrderId());
				ord.setStockCode(os.getProductCode());
				ord.setStockName(os.getProductName());
				ord.setPrice(os.getPrice());
				ord.setQuantity(os.getQty());
				ord.setFilledQuantity(os.getExecQty());
				// 'B' marks a buy; any other indicator is stored as a sell.
				ord.setBuy(os.getBuySellIndicator() == 'B');
				ord.setStatus(os.getStatus());
				
				Calendar c = os.getTimestamp();
				// The service's shared formats turn the timestamp into separate date and time
				// text.
				ord.setDate(service.dateFormat.format(c.getTime()));
				ord.setTime(service.timeFormat.format(c.getTime()));
				// The milliseconds are kept as well so that OrderTimeComparator can sort by them.
				ord.setTimestamp(c.getTimeInMillis());
				
				list.add(ord);
			}
			
			Intent i = new Intent();
			i.setAction("com.valletro.trinity.action.EBROKER_ORDER_STATUS_RESPONSE");
			i.putExtra("stock_list", list);
			service.sendBroadcast(i);
		} else if (obj instanceof PositionResponse) {
			// The response to position request
			PositionResponse position = (PositionResponse) obj;
			
			Intent i = new Intent();
			i.setAction("com.valletro.trinity.action.EBROKER_POSITION_RESPONSE");
			i.putExtra("position", position);
			service.sendBroadcast(i);
		} else if (obj instanceof OrderDetailsResponse) {
			// The response to order details request
			OrderDetailsResponse od = (OrderDetailsResponse) obj;
			
			Intent i = new Intent();
			i.setAction("com.valletro.trinity.action.EBROKER_ORDER_DETAILS_RESPONSE");
			i.putExtra("order_details", od);
			service.sendBroadcast(i);
		}
	}
	
	@Override
	public final void onError(Object obj) {
		// Errors that are not Result objects are dropped.
		if (obj instanceof Result) {
			Result r = (Result) obj;
			Intent i = new Intent();
			i.setAction("com.valletro.trinity.action.TOPTRADER_ERROR");
			i.putExtra("error_code", r.getErrorCode());
			i.putExtra("error_message", r.getErrorMessage());
			service.sendBroadcast(i);
		}
	}
}
