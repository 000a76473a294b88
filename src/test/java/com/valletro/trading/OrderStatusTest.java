/*
 * Checks the today's orders screen: the order it sorts rows in, the filter buttons, reloading on
 * refresh and on resume, the row menu for each status, an error broadcast from the trading
 * service, and the redirect to the login when there is no session. The chosen sort and filter are
 * saved to the account settings and read back through AccountUtils. Orders placed at the broker
 * with place appear only after the screen fetches again.
 */
package com.valletro.trading;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.valletro.android.AccountUtils;
import com.valletro.android.data.AccountInfo;
import com.valletro.enterprise.EnterpriseLoginActivity;
import com.valletro.enterprise.EnterpriseOrderStatusActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Today's orders (504): loaded on open, resume and refresh, sorted, filtered, a menu per status. */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusTest extends TradingTestCase {

	@Test
	public void listsSortsFiltersAndOffersActionsByStatus() throws Exception {
		// The screen is built with a controller rather than open, so that the same activity can be
		// paused and resumed later.
		ActivityController<EnterpriseOrderStatusActivity> controller = Robolectric.buildActivity(
				EnterpriseOrderStatusActivity.class,
				new Intent(app, EnterpriseOrderStatusActivity.class).putExtra("bundle", new Bundle())).setup();
		EnterpriseOrderStatusActivity screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.list_view_order_status);
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("100004 100003 100002 100001", orders(list)); // by time, newest first
		screen.findViewById(R.id.button_by_status).performClick();
		assertEquals("100003 100002 100001 100004", orders(list)); // FEX NEW PEX REJ
		screen.findViewById(R.id.button_by_buy_sell).performClick();
		assertEquals("100004 100003 100001 100002", orders(list));
		screen.findViewById(R.id.button_queue).performClick();
		// None of the seeded orders is queued, so the queue filter leaves the list empty.
		assertEquals("", orders(list));
		screen.findViewById(R.id.button_executed).performClick();
		assertEquals("100003 100001", orders(list));
		AccountInfo saved = AccountUtils.getAccountInfo(app);
		// The saved values come from the last sort button and the last filter button pressed.
		assertEquals(2, saved.getSortType());
		assertEquals(5, saved.getFilterType());

		// The all filter is chosen first so that the new orders are counted.
		screen.findViewById(R.id.button_all).performClick();
		place("00005", "B", "62.00", "400", "L");
		screen.findViewById(R.id.button_refresh).performClick();
		waitFor(() -> list.getAdapter().getCount() == 5);
		place("00005", "B", "62.00", "400", "L");
		// Pausing and resuming makes the screen fetch again, so the second placed order shows
		// without a refresh.
		controller.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 6);

		// An open order offers modify and cancel; a rejected order offers only its details.
		assertArrayEquals(new String[] { "Modify order", "Cancel order", "Order details" }, menu(list, "100002"));
		assertArrayEquals(new String[] { "Order details" }, menu(list, "100004"));
	}

	@Test
	public void ordersOfTheSameSecondKeepTheBrokersOrder() throws Exception {
		// The test sleeps to the start of the next whole second so that both orders get the same
		// timestamp. The stub broker keeps timestamps only to the second ("yyyy-MM-dd HH:mm:ss").
		Thread.sleep(1000 - System.currentTimeMillis() % 1000);
		place("00005", "B", "62.00", "400", "L");
		place("00005", "B", "62.00", "400", "L");
		EnterpriseOrderStatusActivity screen = open(EnterpriseOrderStatusActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list_view_order_status);
		waitFor(() -> list.getAdapter().getCount() == 6);
		// The orders are placed as 200001 and then 200002. With equal times the list keeps that
		// order in both sorts. The list is passed as the failure message.
		assertTrue(orders(list), orders(list).contains("200001 200002")); // by time
		screen.findViewById(R.id.button_by_buy_sell).performClick();
		assertTrue(orders(list), orders(list).contains("200001 200002"));
	}

	@Test
	public void showsTheTradingServiceErrors() throws Exception {
		EnterpriseOrderStatusActivity screen = openOrders();
		// The service's error broadcast carries a code and a message, and the screen shows the
		// message.
		app.sendBroadcast(new Intent("com.valletro.trinity.action.TOPTRADER_ERROR").putExtra("error_code", "SEE520")
				.putExtra("error_message", "Another user login this account!"));
		assertEquals("Another user login this account!", message(screen));
	}

	@Test
	public void withoutSessionOpensTheLogin() throws Exception {
		// Without a session the screen starts the login and finishes itself.
		app.setSession(null);
		EnterpriseOrderStatusActivity screen = open(EnterpriseOrderStatusActivity.class);
		assertEquals(EnterpriseLoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
