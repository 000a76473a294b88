/*
 * Lets the user place an order and watch the account's positions. placeOrder checks the symbol,
 * price and quantity, sets orderStatus to 2 and sends request 501 with orderCallback;
 * orderReceiver hears the order and position broadcasts between onResume and onPause. The buttons
 * of the order dialog come through onClick, and when such a dialog closes onDismiss resets
 * orderStatus and asks for the positions again with 509. The static helpers let the handler
 * classes refill the positions list, close the progress dialog and report errors.
 */
package com.valletro.enterprise;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.MenuTargets;
import com.valletro.android.ResponseCallback;
import com.valletro.data.RequestPacket;
import com.valletro.dzh.MWinner;
import com.valletro.reply.PositionReply;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

/**
 * Order entry: buy or sell, symbol, price and quantity, placed with request 501; the answer shows
 * the order reference in a dialog that can open the order status. Below, the positions of the
 * account (request 509 and the position broadcasts).
 */
public class EnterpriseTradingActivity extends EnterpriseBaseActivity implements DialogInterface.OnDismissListener {

	CompoundButton buyRadio;
	/** The order id of the last placed order. */
	String orderRefNo;
	/** 2 while a placed order waits for its answer, else 0. */
	int orderStatus;
	boolean keyboardVisible;
	View bottomLayout;
	private EditText symbolInput;
	private EditText priceInput;
	private EditText quantityInput;
	private final List positions = new Vector();
	private ArrayAdapter positionAdapter;
	private final ResponseCallback orderCallback = new TradingOrderTimeoutHandler(this);
	private final ResponseCallback positionCallback = new TradingResponseHandler(this);
	/** The answer path of a plain status request of this screen; no such request is sent yet. */
	final ResponseCallback statusCallback = new TradingStatusHandler(this);
	private final BroadcastReceiver orderReceiver = new TradingOrderBroadcastReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a session from the application, screen 101 opens and onCreate returns before any
		// view is set or any request is sent.
		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
			return;
		}
		setContentView(R.layout.enterprise_trading);
		setTitleText(getString(R.string.home_menu_enterprise_trading));
		buyRadio = (CompoundButton) findViewById(R.id.radio_buy);
		symbolInput = (EditText) findViewById(R.id.edit_text_symbol);
		priceInput = (EditText) findViewById(R.id.edit_text_price);
		quantityInput = (EditText) findViewById(R.id.layout_input_other);
		// Its key listener gets this activity, which it can call back through submitInput.
		quantityInput.setOnKeyListener(new TradingKeyListener(this));
		bottomLayout = findViewById(R.id.layout_bottom);
		View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		// Watches the layout of the content root; the listener gets the root to measure and this
		// activity, whose keyboardVisible and bottomLayout it can reach.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new TradingKeyboardLayoutListener(this, root));
		findViewById(R.id.button_place_order).setOnClickListener(this);
		positionAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, positions);
		((ListView) findViewById(R.id.list_view_positions)).setAdapter(positionAdapter);
		// Runs last, once the positions adapter is set.
		refreshTradingStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerActions(orderReceiver, new String[] { "EBROKER_POSITION_RESPONSE", "TOPTRADER_POSITION_RESPONSE",
				"EBROKER_ORDER_RESPONSE", "TOPTRADER_ORDER_RESPONSE" });
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(orderReceiver);
	}

	/** Asks for the positions (509). */
	void refreshTradingStatus() {
		// The progress dialog is closed by updatePositions or dismissProgress when the handler
		// reports back.
		progressDialog.show();
		sendRequest((short) 509, createAccountRequest(positionCallback));
	}

	/** Enter in the quantity places the order, as the button does. */
	void submitInput() {
		placeOrder();
	}

	/** Checks the inputs and places the order (501). */
	private void placeOrder() {
		// All three inputs are trimmed, so input of spaces only counts as empty.
		String symbol = symbolInput.getText().toString().trim();
		String price = priceInput.getText().toString().trim();
		String quantity = quantityInput.getText().toString().trim();
		if (symbol.length() == 0) {
			showAlert(getString(R.string.enterprise_please_input_symbol));
		} else if (price.length() == 0 || price.equals(".") || Double.parseDouble(price) == 0) {
			showAlert(getString(R.string.enterprise_please_input_price));
		} else if (quantity.length() == 0 || Long.parseLong(quantity) == 0) {
			showAlert(getString(R.string.enterprise_please_input_quantity));
		} else {
			// Set before the request goes out, so any answer already sees an order waiting.
			orderStatus = 2;
			progressDialog.show();
			RequestPacket packet = createAccountRequest(orderCallback);
			// The same fields that TradingService.newOrderPacket fills from intent extras: 151
			// symbol, 150 side ("B" when the buy radio is checked, else "S"), 101 price, 102
			// quantity and 152 trade type.
			packet.put(151, symbol);
			packet.put(150, buyRadio.isChecked() ? "B" : "S");
			packet.put(101, price);
			packet.put(102, quantity);
			packet.put(152, "L");
			sendRequest((short) 501, packet);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.button_place_order) {
			placeOrder();
		} else if (view.getId() == R.id.button_left) {
			// button_left and button_right belong to the order dialog; closing it calls onDismiss
			// whenever this activity is its dismiss listener.
			dialog.dismiss();
		} else if (view.getId() == R.id.button_right) {
			dialog.dismiss();
			// Dismissed first, so the dialog is not left showing over the order status screen.
			ActivityHelper.openActivity(this, MenuTargets.ORDER_STATUS_ACTIVITY, true);
		} else {
			super.onClick(view);
		}
	}

	/** An order dialog closed: the order is done and the positions are asked for again. */
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Any closed order dialog ends the wait and refreshes the positions, which also shows the
		// progress dialog again.
		orderStatus = 0;
		refreshTradingStatus();
	}

	static void updatePositions(EnterpriseTradingActivity activity, PositionReply position) {
		fillPositions(activity.positions, position);
		activity.positionAdapter.notifyDataSetChanged();
		// The positions answer also ends the progress that refreshTradingStatus or placeOrder
		// started.
		activity.progressDialog.dismiss();
	}

	static void dismissProgress(EnterpriseTradingActivity activity) {
		activity.progressDialog.dismiss();
	}

	/**
	 * Both getters return this activity, so every dialog built with either ends in onDismiss.
	 */
	static DialogInterface.OnDismissListener getOrderSentDismissListener(EnterpriseTradingActivity activity) {
		return activity;
	}

	static DialogInterface.OnDismissListener getOrderDialogDismissListener(EnterpriseTradingActivity activity) {
		return activity;
	}

	static void handleOrderTimeoutResult(EnterpriseTradingActivity activity, String message) {
		// A timeout answer ends the wait for the order before the message shows.
		activity.orderStatus = 0;
		activity.showAlert(message);
	}

	static void showNetworkError(EnterpriseTradingActivity activity, String title, String message) {
		// A network error also ends the wait for the order.
		activity.orderStatus = 0;
		activity.showAlert(title, message);
	}

	/**
	 * Unlike the two helpers above, this leaves orderStatus as it is.
	 */
	static void handleTradingError(EnterpriseTradingActivity activity, String message) {
		activity.showAlert(message);
	}

	static void onTradingError(EnterpriseTradingActivity activity, Exception e) {
		activity.onRequestFailed(e);
	}

	static void handleStatusError(EnterpriseTradingActivity activity, String message) {
		activity.showAlert(message);
	}

	static void onStatusError(EnterpriseTradingActivity activity, Exception e) {
		activity.onRequestFailed(e);
	}
}
