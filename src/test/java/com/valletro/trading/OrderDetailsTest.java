/*
 * Checks the order details screen, reached through the order status menu, and the 505 answer
 * object it reads. The first test opens two seeded orders one after the other from the same list:
 * a partly executed order and a rejected one. The second test feeds raw rows to the answer and
 * moves its cursors. One test changes the default time zone, so the zone is saved when the test is
 * constructed and put back after each test.
 */
package com.valletro.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valletro.d.response.ResponseFactory;
import com.valletro.data.Result;
import com.valletro.enterprise.EnterpriseOrderStatusActivity;
import com.valletro.enterprise.EnterpriseOrderStatusDetailsActivity;
import com.valletro.trade.OrderDetailResult;
import com.valletro.trade.TradeDetailResult;
import com.valletro.trinity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** One order's details (505), opened from the order status menu. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest extends TradingTestCase {

	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * The position of the details item depends on the order's status. An open order's menu has
	 * details third (item 2), while a rejected order's only item is details (item 0).
	 */
	private static EnterpriseOrderStatusDetailsActivity details(EnterpriseOrderStatusActivity orders, String no,
			int item) throws Exception {
		EnterpriseOrderStatusDetailsActivity screen = choose(orders, no, item);
		waitFor(() -> text(screen, R.id.text_view_order_no).equals(no));
		return screen;
	}

	@Test
	public void showsOrderWithTransactionsAndRejectReason() throws Exception {
		// The broker's times are Hong Kong times (GMT+08:00); a device in London shows its own time.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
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
		// The expected colour is the one the screen gives to a partially executed order.
		assertEquals(0xFF689F38, ((TextView) screen.findViewById(R.id.text_view_status)).getCurrentTextColor());
		// The expected value is today's date, formatted in the same GMT default zone, followed by
		// the order's time shown in GMT.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 01:31:05",
				text(screen, R.id.text_view_date));
		// No reject reason row is shown for an order that was not rejected.
		assertEquals(View.GONE, screen.findViewById(R.id.layout_reject_reason).getVisibility());
		// The transaction table has one row per execution, holding the index, the price and the
		// quantity.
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

	/** Each record of a 505 answer reads its own average cost and trades; a missing trade type is null. */
	@Test
	public void readsTheRecordAtTheCursor() {
		// create gives an empty 505 answer. setData then fills it with records of 18 columns,
		// setting only the columns read here.
		OrderDetailResult answer = (OrderDetailResult) ResponseFactory.getInstance().create((short) 505);
		Object[] first = new Object[18];
		Object[] second = new Object[18];
		// Column 6 is the average cost, column 10 the trade type, and column 16 the nested trades,
		// each trade row having four cells.
		first[6] = "62.45";
		first[10] = "L";
		first[16] = new Object[][] { { "1", "T1", "62.45", "800" } };
		second[6] = "104.2";
		second[16] = new Object[][] { { "1", "T2", "104.2", "100" }, { "1", "T3", "104.1", "200" } };
		((Result) answer).setData(new Object[][] { first, second });
		// The cursor is still on record 0, so the trades come from the first record, which has one
		// trade.
		assertEquals(1, answer.getTradeDetails().getRecordCount());
		((Result) answer).setCursor(1);
		// After the move to record 1, both the average cost and the trades follow the cursor.
		assertEquals(104.2f, answer.getAverageCost(), 0f);
		TradeDetailResult trades = answer.getTradeDetails();
		assertEquals(2, trades.getRecordCount());
		trades.setCursor(1);
		assertEquals(200, trades.getQty());
		// Column 10 was never set in the second record.
		assertNull(answer.getTradeType());
	}
}
