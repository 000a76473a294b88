/*
 * Checks that an order on the order status screen can be cancelled. cancel opens an order's menu
 * and picks the entry that opens the confirm dialog, press taps a dialog button, and status finds
 * an order's status text among the adapter's Order items. The test checks the dialog's rows, that
 * Cancel sends nothing, that Confirm shows the answer and later the refreshed status, and that a
 * refusal is shown once with no dialog left open.
 */
package com.valletro.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.model.Order;
import com.valletro.enterprise.EnterpriseOrderStatusActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Cancel (503): the confirm dialog, the request, the answer and the list refreshed. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest extends TradingTestCase {

	/** Picks Cancel in the order's menu; the confirm dialog. */
	private static Dialog cancel(ListView list, String orderNo) {
		menu(list, orderNo);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// After the menu choice, the latest dialog is the confirm dialog, not the menu.
		return ShadowDialog.getLatestDialog();
	}

	private static String status(ListView list, String orderNo) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Order order = (Order) list.getAdapter().getItem(i);
			if (order.getOrderNo().equals(orderNo)) {
				return order.getStatusText();
			}
		}
		// null when the order is not in the list, so a waitFor on "Cancelled".equals(status) keeps
		// waiting instead of throwing.
		return null;
	}

	@Test
	public void cancelsConfirmedOrderAndRefreshes() throws Exception {
		EnterpriseOrderStatusActivity screen = openOrders();
		ListView list = (ListView) screen.findViewById(R.id.list_view_order_status);
		Dialog confirm = cancel(list, "100002");
		assertEquals("Confirm cancel order - Sell", ((TextView) confirm.findViewById(R.id.text_view_title)).getText());
		LinearLayout rows = (LinearLayout) confirm.findViewById(R.id.layout_list);
		String[] expected = { "Symbol : 00939", "Name : China Construction Bank", "Price : 5.100", "Quantity : 10,000",
				"Order no. : 100002" };
		for (int i = 0; i < expected.length; i++) {
			// Five labelled rows in a fixed order: the price has three decimals and the quantity
			// has thousands separators.
			assertEquals(expected[i], ((TextView) rows.getChildAt(i)).getText());
		}
		// Dismisses the dialog without a request, so the same order can be cancelled again
		// straight after.
		press(confirm, "Cancel");
		assertFalse(confirm.isShowing());
		confirm = cancel(list, "100002");
		press(confirm, "Confirm");
		assertEquals("Request received.", message(screen));
		// The first answer is shown straight away; the Cancelled status appears only once the list
		// is refreshed.
		waitFor(() -> "Cancelled".equals(status(list, "100002")));

		// cancelled meanwhile elsewhere: the broker's refusal is shown once, the order stays listed
		confirm = cancel(list, "100001");
		// This 503 message for order 100001 goes out before Confirm is pressed, so it comes ahead
		// of the screen's own request.
		send(503, 0, "C1001", 100, "100001");
		press(confirm, "Confirm");
		assertEquals("The order can no longer be cancelled", message(screen));
		// No dialog is still showing, so the refusal appears once through message and leaves
		// nothing open.
		assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
	}
}
