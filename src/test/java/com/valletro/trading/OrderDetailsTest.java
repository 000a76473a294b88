package com.valletro.trading;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valletro.enterprise.EnterpriseOrderStatusActivity;
import com.valletro.enterprise.EnterpriseOrderStatusDetailsActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** One order's details (505), opened from the order status menu. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest extends TradingTestCase {

	private static EnterpriseOrderStatusDetailsActivity details(EnterpriseOrderStatusActivity orders, String no,
			int item) throws Exception {
		EnterpriseOrderStatusDetailsActivity screen = choose(orders, no, item);
		waitFor(() -> text(screen, R.id.text_view_order_no).equals(no));
		return screen;
	}

	@Test
	public void showsOrderWithTransactionsAndRejectReason() throws Exception {
		EnterpriseOrderStatusActivity orders = openOrders();
		EnterpriseOrderStatusDetailsActivity screen = details(orders, "100001", 2);
		assertEquals("Order details - Buy", text(screen, R.id.text_view_order_details_title));
		assertEquals("HSBC Holdings", text(screen, R.id.text_view_name));
		assertEquals("00005", text(screen, R.id.text_view_symbol));
		assertEquals("62.5", text(screen, R.id.text_view_price));
		assertEquals("1,200", text(screen, R.id.text_view_o_s_qty));
		assertEquals("800", text(screen, R.id.text_view_executed_qty));
		assertEquals("62.450", text(screen, R.id.text_view_executed_price));
		assertEquals("Limit", text(screen, R.id.text_view_type));
		assertEquals("Partially executed", text(screen, R.id.text_view_status));
		assertEquals(0xFF689F38, ((TextView) screen.findViewById(R.id.text_view_status)).getCurrentTextColor());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:31:05",
				text(screen, R.id.text_view_date));
		assertEquals(View.GONE, screen.findViewById(R.id.layout_reject_reason).getVisibility());
		TableRow trade = (TableRow) ((TableLayout) screen.findViewById(
				R.id.layout_order_status_details_transaction_table)).getChildAt(0);
		assertEquals("1.", ((TextView) trade.getChildAt(0)).getText());
		assertEquals("62.450", ((TextView) trade.getChildAt(1)).getText());
		assertEquals("800", ((TextView) trade.getChildAt(2)).getText());

		screen = details(orders, "100004", 0); // rejected: the menu has details only
		assertEquals("Rejected", text(screen, R.id.text_view_status));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_reject_reason).getVisibility());
		assertEquals("Price out of range", text(screen, R.id.text_view_reject_reason));
	}
}
