/*
 * Checks the order entry screen. It covers the position list, placing a sell order and the two
 * dialogs that follow, the timeout once the server has stopped, and the input checks made by the
 * screen and by the broker. order fills in the symbol, price and quantity fields and presses Place
 * order. Each test keeps its screen in a field for order to use.
 */
package com.valletro.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.MenuTargets;
import com.valletro.enterprise.EnterpriseOrderStatusActivity;
import com.valletro.enterprise.EnterpriseTradingActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Order entry: positions, placing an order (501), its dialog, the time-out and the input checks. */
@RunWith(RobolectricTestRunner.class)
public class TradingScreenTest extends TradingTestCase {

	private EnterpriseTradingActivity screen;

	private void order(String symbol, String price, String qty) {
		((EditText) screen.findViewById(R.id.edit_text_symbol)).setText(symbol);
		((EditText) screen.findViewById(R.id.edit_text_price)).setText(price);
		((EditText) screen.findViewById(R.id.layout_input_other)).setText(qty);
		screen.findViewById(R.id.button_place_order).performClick();
	}

	@Test
	public void placesOrderAndOpensOrderStatus() throws Exception {
		screen = open((Class<EnterpriseTradingActivity>) MenuTargets.TRADING_ACTIVITY);
		final ListView positions = (ListView) screen.findViewById(R.id.list_view_positions);
		waitFor(() -> positions.getAdapter().getCount() == 3);
		assertEquals("00005  HSBC Holdings  4,000", positions.getAdapter().getItem(0));

		screen.findViewById(R.id.radio_sell).performClick();
		order("00939", "5.20", "2000");
		// The dialog shows once the broker answers, and its first row carries the order number:
		// 200001 for the first order placed.
		waitFor(() -> screen.dialog != null && screen.dialog.isShowing());
		Dialog dialog = screen.dialog;
		assertEquals("Sell order received.", ((TextView) dialog.findViewById(R.id.text_view_title)).getText());
		TextView ref = (TextView) ((LinearLayout) dialog.findViewById(R.id.layout_list)).getChildAt(0);
		assertEquals("Order ref. no. : 200001", ref.getText());

		// The right button opens today's orders.
		dialog.findViewById(R.id.button_right).performClick();
		assertEquals(EnterpriseOrderStatusActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		// the trading service's order answer
		app.sendBroadcast(new Intent("com.valletro.trinity.action.TOPTRADER_ORDER_RESPONSE"));
		waitFor(() -> screen.dialog != dialog && screen.dialog.isShowing());
		assertEquals("Sell order sent.", ((TextView) screen.dialog.findViewById(R.id.text_view_title)).getText());

		// the server is gone: the order times out
		server.stop(0);
		// With the server stopped the request gets no answer, and the screen reports a timeout.
		order("00939", "5.20", "1000");
		assertEquals("Placing the order timed out. Please check the order status.", message(screen));
	}

	@Test
	public void checksInputsAndShowsBrokerRefusal() throws Exception {
		screen = open(EnterpriseTradingActivity.class);
		// These three are the screen's own checks: an empty symbol, a price that is not a number,
		// and a zero quantity.
		order("", "5.20", "1000");
		assertEquals("Please input the symbol.", message(screen));
		order("00939", ".", "1000");
		assertEquals("Please input the price.", message(screen));
		order("00939", "5.20", "0");
		assertEquals("Please input the quantity.", message(screen));
		// the broker's own checks: lot size and holding
		order("00939", "5.20", "1500");
		// 1500 is not a multiple of the 1000 lot, and the message comes from the broker.
		assertEquals("The quantity must be a multiple of the lot size 1000", message(screen));
		screen.findViewById(R.id.radio_sell).performClick();
		// Selling 30,000 is more than the account can sell of this stock.
		order("00939", "5.20", "30000");
		assertTrue(message(screen).contains("Insufficient holding"));
	}
}
