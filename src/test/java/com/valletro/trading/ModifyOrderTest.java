/*
 * Exercises the modify screen under Robolectric against the stub broker, then checks both what the
 * screen offers and what the broker holds afterwards. Every test reaches the screen through the
 * order status list. edit opens an existing order's modify screen and waits for it to load.
 * editPlaced first places a new order so that it gets its own row. pick and type set a field in
 * its two possible ways, through a chooser list or a typed input dialog. confirm runs the
 * confirmation to the end, after which a 505 request reads the order back from the broker.
 */
package com.valletro.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.enterprise.EnterpriseOrderStatusActivity;
import com.valletro.enterprise.EnterpriseOrderStatusEditActivity;
import com.valletro.trade.OrderDetail;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Modify (502): the price ladder and lot list on HKEX, typed values elsewhere, the type locking the price. */
@RunWith(RobolectricTestRunner.class)
public class ModifyOrderTest extends TradingTestCase {

	/**
	 * Item 0 of an open order's row menu is Modify order. Waiting for the order number to show
	 * makes sure the screen has loaded the order before the test reads its fields.
	 */
	private EnterpriseOrderStatusEditActivity edit(EnterpriseOrderStatusActivity orders, String no) throws Exception {
		EnterpriseOrderStatusEditActivity screen = choose(orders, no, 0);
		waitFor(() -> text(screen, R.id.text_view_order_no).equals(no));
		return screen;
	}

	/** Places a buy order of C1001 elsewhere (200001), refreshes the order status and opens its modify screen. */
	private EnterpriseOrderStatusEditActivity editPlaced(String symbol, String price, String qty, String type)
			throws Exception {
		EnterpriseOrderStatusActivity orders = openOrders();
		place(symbol, "B", price, qty, type);
		// The list was already loaded with the four seeded orders before the order was placed, so
		// it has to fetch again before the new row can appear.
		orders.findViewById(R.id.button_refresh).performClick();
		// The broker numbers placed orders by counting up from 200000, so the first order placed
		// in a test is 200001.
		waitFor(() -> orders((ListView) orders.findViewById(R.id.list_view_order_status)).contains("200001"));
		return edit(orders, "200001");
	}

	/** Clicks the field and picks an item of its chooser; the chooser's items. */
	private static ListAdapter pick(EnterpriseOrderStatusEditActivity screen, int field, int item) {
		screen.findViewById(field).performClick();
		// The screen keeps its chooser in its dialog field. The items are read before the click so
		// that the caller can check the whole list.
		AlertDialog chooser = (AlertDialog) screen.dialog;
		ListAdapter items = chooser.getListView().getAdapter();
		shadowOf(chooser).clickOnItem(item);
		return items;
	}

	/** Confirms; the rows of the confirm dialog, after its Confirm button sent the change. */
	private static String confirm(EnterpriseOrderStatusEditActivity screen) throws Exception {
		screen.findViewById(R.id.button_confirm).performClick();
		// The confirm dialog holds one TextView per row under layout_list. Each row's text is
		// followed by '|', which is why the expected strings end in '|'.
		LinearLayout rows = (LinearLayout) screen.dialog.findViewById(R.id.layout_list);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			text.append(((TextView) rows.getChildAt(i)).getText()).append('|');
		}
		press(screen.dialog, "Confirm");
		assertEquals("Request received.", message(screen));
		// The helper returns only after the screen has closed itself following an accepted change,
		// so the caller can query the broker straight away.
		waitFor(() -> screen.isFinishing());
		return text.toString();
	}

	@Test
	public void modifiesPriceAndQuantityFromTheLists() throws Exception {
		EnterpriseOrderStatusEditActivity screen = edit(openOrders(), "100002");
		assertEquals("5.100", text(screen, R.id.text_view_price));
		assertEquals("10,000", text(screen, R.id.text_view_quantity));
		// The price ladder has 101 prices centred on the current 5.100 at item 50, with a tick of
		// 0.010 here. Item 52 is therefore two ticks up, 5.120.
		ListAdapter prices = pick(screen, R.id.layout_price, 52);
		assertEquals(101, prices.getCount());
		assertEquals("4.600 5.100 5.600", prices.getItem(0) + " " + prices.getItem(50) + " " + prices.getItem(100));
		// Quantities run in lots from 1,000 at item 0 to 50,000 at item 49, so item 4 is 5,000.
		ListAdapter quantities = pick(screen, R.id.layout_quantity, 4);
		assertEquals("1,000 50,000", quantities.getItem(0) + " " + quantities.getItem(49));
		assertEquals("5.120", text(screen, R.id.text_view_price));
		assertEquals("5,000", text(screen, R.id.text_view_quantity));
		// Cancelling the confirmation must leave the screen open and send nothing, so the broker
		// still has the old price of 5.1.
		screen.findViewById(R.id.button_confirm).performClick();
		press(screen.dialog, "Cancel");
		assertFalse(screen.dialog.isShowing() || screen.isFinishing());
		assertEquals(5.1F, ((OrderDetail) send(505, 0, "C1001", 100, "100002")).getPrice(), 0.001);

		// The amount is price times quantity: 5.120 × 5,000 = 25600.000.
		assertEquals("Symbol : 00939|Name : China Construction Bank|Type : Limit|Price : 5.120|Quantity : 5,000|"
				+ "Amount : 25600.000|", confirm(screen));
		OrderDetail order = (OrderDetail) send(505, 0, "C1001", 100, "100002");
		assertEquals(5.12F, order.getPrice(), 0.001);
		assertEquals(5000, order.getQty());
	}

	@Test
	public void lockedPriceTypedValuesAndRefusal() throws Exception {
		// This is an auction order ("A") placed with price 0, and its modify screen does not let
		// the price be chosen.
		EnterpriseOrderStatusEditActivity screen = editPlaced("00005", "0", "400", "A");
		assertFalse(screen.findViewById(R.id.layout_price).isClickable());
		// Item 1 of the quantity list gives 800 for this order. The confirm rows of an auction
		// order carry no price and no amount.
		pick(screen, R.id.layout_quantity, 1);
		assertEquals("Symbol : 00005|Name : HSBC Holdings|Type : Auction|Quantity : 800|", confirm(screen));
		assertEquals(800, ((OrderDetail) send(505, 0, "C1001", 100, "200001")).getQty());

		// an order of another market: price and quantity are typed and checked
		Bundle bundle = new Bundle();
		// The bundle is like the one the order status list passes, but with another exchange code.
		// For such an order the screen gives typed input fields instead of choosers.
		bundle.putString("source_id", "100002");
		bundle.putString("trade_type", "L");
		bundle.putString("symbol", "00939");
		bundle.putString("exchange_code", "SZSE");
		EnterpriseOrderStatusEditActivity other = launch(
				new Intent(app, EnterpriseOrderStatusEditActivity.class).putExtra("bundle", bundle));
		waitFor(() -> text(other, R.id.text_view_order_no).equals("100002"));
		assertEquals("Limit", text(other, R.id.text_view_type));
		// Each invalid value is refused with a message when the input is accepted: "." is not a
		// number, "0" is no price, and an empty quantity is none.
		assertEquals("Please input a valid price.", type(other, R.id.layout_price, "."));
		assertEquals("Please input the price.", type(other, R.id.layout_price, "0"));
		assertEquals("Please input the quantity.", type(other, R.id.layout_quantity, ""));
		type(other, R.id.layout_price, "5.3");
		type(other, R.id.layout_quantity, "3000");
		// The typed price is shown as given, while the quantity is shown with digit grouping.
		assertEquals("5.3 3,000", text(other, R.id.text_view_price) + " " + text(other, R.id.text_view_quantity));
		// cancelled meanwhile elsewhere: the refusal is shown once and the screen stays
		send(503, 0, "C1001", 100, "100002");
		other.findViewById(R.id.button_confirm).performClick();
		press(other.dialog, "Confirm");
		assertEquals("The order can no longer be modified", message(other));
		// Once the refusal is dismissed, no dialog is left showing: neither the confirmation nor a
		// second message.
		assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
		assertFalse(other.isFinishing());
	}

	@Test
	public void priceListKeepsToTheTicksAcrossABandEdge() throws Exception {
		// The order is at 20.50, which is item 50. Going down, items 41, 40 and 39 are 20.050,
		// 20.000 and 19.980. The step is therefore 0.050 at and above 20 and 0.020 below it.
		ListAdapter prices = pick(editPlaced("02318", "20.50", "500", "L"), R.id.layout_price, 50);
		assertEquals("19.980 20.000 20.050", prices.getItem(39) + " " + prices.getItem(40) + " " + prices.getItem(41));
	}

	/** Types the value into the field's input dialog and presses OK; the message shown, if any. */
	private static String type(EnterpriseOrderStatusEditActivity screen, int field, String value) throws Exception {
		screen.findViewById(field).performClick();
		// The input dialog is the latest AlertDialog shown, and its view is the EditText itself.
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText(value);
		// The value is accepted by clicking the dialog's negative button.
		input.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the screen's checks, and any message dialog they show, run
		// before alertDialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when no message is showing, which means the value was accepted.
		return screen.alertDialog != null && screen.alertDialog.isShowing() ? message(screen) : null;
	}
}
