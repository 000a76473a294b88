package com.valletro.enterprise;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConstants;
import com.valletro.android.MenuTargets;
import com.valletro.android.AccountUtils;
import com.valletro.android.ResponseCallback;
import com.valletro.android.adapter.OrderAdapter;
import com.valletro.android.model.IndexItem;
import com.valletro.android.model.Order;
import com.valletro.data.RequestPacket;
import com.valletro.dzh.MWinner;
import com.valletro.trinity.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This class displays the order status in UI, including all order, queuing
 * order, executed order; all order status, ordered by time, status, and symbol.
 */
public class EnterpriseOrderStatusActivity extends EnterpriseBaseActivity
		implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener, AdapterView.OnItemClickListener {
	// UI related variables
	/** The toggle button sort by time. */
	private ToggleButton buttonByTime;
	/** The toggle button sort by status. */
	private ToggleButton buttonByStatus;
	/** The toggle button sort by buy/sell. */
	private ToggleButton buttonByBuySell;
	/** The toggle button show all order. */
	private ToggleButton buttonAll;
	/** The toggle button show queuing order. */
	private ToggleButton buttonQueue;
	/** The toggle button show executed order. */
	private ToggleButton buttonExecuted;
	/** The list view order status. */
	private ListView listViewOrderStatus;
	/** The order adapter display order line in the list view. */
	private OrderAdapter orderAdapter;
	/** The trading password dialog displays trading password input. */
	private Dialog tradingPasswordDialog;
	/** The trading password input. */
	private EditText tradingPasswordInput;
	/** The action type current using.  */
	int actionType;
	// Business logic related variables
	/** The selected order. */
	private Order selectedOrder;
	// Helper variables
	/** The format date string in the form: yyyy-MM-dd. */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/** The format time string in the form: HH:mm:ss. */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/** The format quantity string in the form: ###,###. */
	private DecimalFormat quantityFormat = new DecimalFormat("###,###");
	/** The comparator used when sorting by status. */
	private OrderStatusComparator statusComparator = new OrderStatusComparator();
	/** The comparator used when sorting by buy/sell. */
	private BuySellComparator buySellComparator = new BuySellComparator();
	/** The comparator used when sorting by time. */
	private OrderTimeComparator timeComparator = new OrderTimeComparator();
	/**
	 * The hash map (TYPE-STATUS) has order status text set in XML as key, value
	 * pairs.
	 */
	HashMap statusTextMap = new HashMap();
	/**
	 * The hash map (TYPE-STATUS) has order status color set in XML as key,
	 * value pairs.
	 */
	HashMap statusColorMap = new HashMap();
	/** The vector has orders filtered by the selected tab. */
	private List filteredOrders = new Vector();
	/** The vector has all orders. */
	List allOrders = new Vector();
	// Callback related variables
	/** The callback of the order list request. */
	protected ResponseCallback orderListCallback = new OrderStatusCallback(this);
	/** The callback of the order cancellation request. */
	protected ResponseCallback cancelOrderCallback = new OrderCancelCallback(this);
	/** The callback of the order check before a cancellation. */
	protected ResponseCallback cancelCheckCallback = new OrderCancelCheckCallback(this);
	/** The receiver of order status messages. */
	BroadcastReceiver statusReceiver = new OrderStatusReceiver(this);

	/**
	 * Updates the tab sort by (0 to 2) and show by (3 to 5) state.
	 *
	 * @param target the tab state to be updated
	 */
	private void updateTabSelection(int target) {
		switch (target) {
		// Values 0 to 2 set the sort type and values 3 to 5 set the filter type. Each group keeps
		// exactly one of its three toggles checked. The filter type is stored as 3 to 5, which is
		// what filterAndSortOrders compares against. Each change is saved at once, so it outlives
		// the activity. Any other value changes nothing.
		case 0:
			buttonByTime.setChecked(true);
			buttonByStatus.setChecked(false);
			buttonByBuySell.setChecked(false);
			tabState.setSortType(target);
			AccountUtils.saveSortType(this, tabState);
			break;
		case 1:
			buttonByTime.setChecked(false);
			buttonByStatus.setChecked(true);
			buttonByBuySell.setChecked(false);
			tabState.setSortType(target);
			AccountUtils.saveSortType(this, tabState);
			break;
		case 2:
			buttonByTime.setChecked(false);
			buttonByStatus.setChecked(false);
			buttonByBuySell.setChecked(true);
			tabState.setSortType(target);
			AccountUtils.saveSortType(this, tabState);
			break;
		case 3:
			buttonAll.setChecked(true);
			buttonQueue.setChecked(false);
			buttonExecuted.setChecked(false);
			tabState.setFilterType(target);
			AccountUtils.saveFilterType(this, tabState);
			break;
		case 4:
			buttonAll.setChecked(false);
			buttonQueue.setChecked(true);
			buttonExecuted.setChecked(false);
			tabState.setFilterType(target);
			AccountUtils.saveFilterType(this, tabState);
			break;
		case 5:
			buttonAll.setChecked(false);
			buttonQueue.setChecked(false);
			buttonExecuted.setChecked(true);
			tabState.setFilterType(target);
			AccountUtils.saveFilterType(this, tabState);
			break;
		default:
			break;
		}
	}

	/** Sends a request to the server to refresh order status. */
	void refreshOrderStatus() {
		progressDialog.show();
		// The loading dialog is shown first, and the reply goes to orderListCallback.
		RequestPacket packet = EnterpriseBaseActivity.getRequestManager().createRequest(orderListCallback);
		packet.put(2, AppConstants.LANGUAGE_CODES[appConfig
				.getLanguage()].toUpperCase());
		packet.put(0, super.getLoginId());
		packet.put(1, super.getClientId());
		packet.put(200, "");
		packet.put(54, super.getToken());
		packet.put(201, Boolean.valueOf(true));
		packet.put(202, "ALL");
		packet.put(25, super.getLanguage());
		packet.put(20, "MB");
		super.sendRequest((short) 504, packet);
	}

	/** Shows cancel confirmation dialog for confirm cancellation. */
	final void showCancelConfirmDialog() {
		String orderSide = selectedOrder.isBuy() ? getString(R.string.enterprise_trading_buy)
				: getString(R.string.enterprise_trading_sell);
		// actionType 2 is what lets button_right in this dialog send the cancellation.
		actionType = 2;
		// Any open dialog is closed before the field is pointed at the new one, since the old one
		// could no longer be reached to close it afterwards.
		if (confirmDialog != null) {
			confirmDialog.cancel();
		}
		confirmDialog = new Dialog(EnterpriseOrderStatusActivity.this);
		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmDialog.setContentView(R.layout.enterprise_trading_dialog);
		// Set background color conform to trading color
		if (selectedOrder.isBuy()) {
			confirmDialog.findViewById(R.id.layout_background)
					.setBackgroundResource(R.color.enterprise_bid_bg_color);
		} else {
			confirmDialog.findViewById(R.id.layout_background)
					.setBackgroundResource(R.color.enterprise_ask_bg_color);
		}

		((TextView) confirmDialog.findViewById(R.id.text_view_title))
				.setText(getString(R.string.enterprise_order_status_confirm_cancel_order_title)
						+ " - " + orderSide);

		LinearLayout layout = (LinearLayout) confirmDialog
				.findViewById(R.id.layout_list);
		LayoutInflater inflater = LayoutInflater
				.from(EnterpriseOrderStatusActivity.this);

		// Rows are inflated with no parent and then added to layout_list, one per field, in the
		// order shown.
		TextView textSymbol = (TextView) inflater.inflate(
				R.layout.enterprise_trading_dialog_text_view, null);
		textSymbol.setText(getString(R.string.enterprise_trading_symbol) + " : "
				+ selectedOrder.getSymbol());
		layout.addView(textSymbol);

		// Only Hong Kong stock orders display stock names
		if ("HKEX".equals(selectedOrder.getExchangeCode())) {
			TextView textName = (TextView) inflater.inflate(
					R.layout.enterprise_trading_dialog_text_view, null);
			textName.setText(getString(R.string.enterprise_trading_name) + " : "
					+ selectedOrder.getName());
			layout.addView(textName);
		}

		TextView textPrice = (TextView) inflater.inflate(
				R.layout.enterprise_trading_dialog_text_view, null);
		// The price is shown with three decimals, for example 12.5 as "12.500".
		textPrice.setText(getString(R.string.enterprise_trading_price) + " : "
				+ ActivityHelper.formatNumber(selectedOrder.getPrice(), "0.000"));
		layout.addView(textPrice);

		TextView textQuantity = (TextView) inflater.inflate(
				R.layout.enterprise_trading_dialog_text_view, null);
		// The quantity gets thousands separators and no decimals, for example 12000 as "12,000".
		textQuantity.setText(getString(R.string.enterprise_trading_quantity)
				+ " : " + quantityFormat.format(selectedOrder.getQuantity()));
		layout.addView(textQuantity);

		TextView textOrderId = (TextView) inflater.inflate(
				R.layout.enterprise_trading_dialog_text_view, null);
		textOrderId.setText(getString(R.string.enterprise_order_status_order_no)
				+ " : " + selectedOrder.getOrderNo());
		layout.addView(textOrderId);

		confirmDialog.findViewById(R.id.button_left).setOnClickListener(
				EnterpriseOrderStatusActivity.this);
		confirmDialog.findViewById(R.id.button_right).setOnClickListener(
				EnterpriseOrderStatusActivity.this);
		confirmDialog.show();
	}

	/**
	 * Called when the list of index items is received from the server for
	 * querying symbol name according of the symbol.
	 *
	 * @param requestCode the request code identifying the request the list belongs to
	 * @param allIndexItems the list of index items
	 *
	 * {@inheritDoc}
	 */
	@Override
	public final void onDataLoaded(String requestCode, List allIndexItems) {
		// Only the reply for request code "2" fills in names; other codes are ignored.
		if (requestCode.equals("2")) {
			HashMap indexNameMap = new HashMap();
			if (allIndexItems != null && allIndexItems.size() > 0) {
				for (int i = 0; i < allIndexItems.size(); i++) {
					// Symbols starting with 0 are mapped without the leading 0
					if (((IndexItem) allIndexItems.get(i)).getSymbol() != null
							&& !((IndexItem) allIndexItems.get(i)).getSymbol()
									.startsWith("0")) {
						indexNameMap.put(
								((IndexItem) allIndexItems.get(i)).getSymbol(),
								((IndexItem) allIndexItems.get(i)).getName());
					} else if (((IndexItem) allIndexItems.get(i)).getSymbol() != null) {
						// One leading 0 is removed, so an index symbol "00700" is stored under
						// "0700".
						indexNameMap.put(((IndexItem) allIndexItems.get(i))
								.getSymbol().substring(1),
								((IndexItem) allIndexItems.get(i)).getName());
					}
				}
			}
			// Each order gets the name looked up by its own symbol. An order with no matching
			// index item has its name set to null.
			for (int j = 0; j < allOrders.size(); j++) {
				((Order) allOrders.get(j)).setName((String) indexNameMap
						.get(((Order) allOrders.get(j)).getSymbol()));
			}
			// Re-filters and re-sorts so that the list shows the new names.
			filterAndSortOrders();
		}
	}

	/** Filter the orders according to tab button and sort accordingly. */
	public final void filterAndSortOrders() {
		// The list is cleared and refilled in place, never replaced, because the adapter was built
		// on this same list instance. The notifyDataSetChanged call at the end then redraws it. A
		// filter type other than 3 to 5 leaves the list empty.
		filteredOrders.clear();
		for (int i = 0; i < allOrders.size(); i++) {
			switch (tabState.getFilterType()) {
			case 3:
				filteredOrders.add(allOrders.get(i));
				break;
			case 4:
				// The queue tab keeps only status "Q" and the 3xx codes listed here. A status that
				// is listed neither here nor in the executed tab appears only under All.
				if (((Order) allOrders.get(i)).getStatus().equals("Q")
						|| ((Order) allOrders.get(i)).getStatus().equals("301")
						|| ((Order) allOrders.get(i)).getStatus().equals("311")
						|| ((Order) allOrders.get(i)).getStatus().equals("313")
						|| ((Order) allOrders.get(i)).getStatus().equals("321")
						|| ((Order) allOrders.get(i)).getStatus().equals("322")
						|| ((Order) allOrders.get(i)).getStatus().equals("323")
						|| ((Order) allOrders.get(i)).getStatus().equals("301")) {
					filteredOrders.add(allOrders.get(i));
				}
				break;
			case 5:
				// The executed tab keeps only FEX, PEX and the 6xx, 7xx and 8xx codes listed here.
				if (((Order) allOrders.get(i)).getStatus().equals("FEX")
						|| ((Order) allOrders.get(i)).getStatus().equals("PEX")
						|| ((Order) allOrders.get(i)).getStatus().equals("601")
						|| ((Order) allOrders.get(i)).getStatus().equals("611")
						|| ((Order) allOrders.get(i)).getStatus().equals("613")
						|| ((Order) allOrders.get(i)).getStatus().equals("621")
						|| ((Order) allOrders.get(i)).getStatus().equals("622")
						|| ((Order) allOrders.get(i)).getStatus().equals("623")
						|| ((Order) allOrders.get(i)).getStatus().equals("701")
						|| ((Order) allOrders.get(i)).getStatus().equals("711")
						|| ((Order) allOrders.get(i)).getStatus().equals("713")
						|| ((Order) allOrders.get(i)).getStatus().equals("721")
						|| ((Order) allOrders.get(i)).getStatus().equals("722")
						|| ((Order) allOrders.get(i)).getStatus().equals("723")
						|| ((Order) allOrders.get(i)).getStatus().equals("801")
						|| ((Order) allOrders.get(i)).getStatus().equals("802")) {
					filteredOrders.add(allOrders.get(i));
				}
				break;
			default:
				break;
			}
		}
		// Collections.sort is stable, so orders that compare equal keep their relative order from
		// allOrders. An unknown sort type leaves the filtered list in that order.
		switch (tabState.getSortType()) {
		case 0:
			Collections.sort(filteredOrders, timeComparator);
			break;
		case 1:
			Collections.sort(filteredOrders, statusComparator);
			break;
		case 2:
			Collections.sort(filteredOrders, buySellComparator);
			break;
		default:
			break;
		}
		orderAdapter.notifyDataSetChanged();
	}

	/**
	 * Called when a button is clicked in a dialog.
	 *
	 * @param dialog the dialog that received the click
	 * @param which the button id that is clicked
	 *
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Map the menu position to the action: 0 modify, 1 cancel, 2 details
		switch (actionType) {
		// The menu holds different items for each actionType, so the clicked position is first
		// mapped onto one action number: 0 modify, 1 cancel, 2 details. With actionType 5 the menu
		// is cancel, details, so position 0 becomes 1 and position 1 becomes 2. With actionType 4
		// the only item, details, becomes 2. With actionType 1 and 6, modify is already first, so
		// positions pass through unchanged.
		case 4:
			switch (which) {
			case 0:
				which = 2;
				break;
			}
			break;
		case 5:
			switch (which) {
			case 0:
				which = 1;
				break;
			case 1:
				which = 2;
				break;
			}
			break;
		// With actionType 7 every click means cancel. This includes the trading password dialog's
		// OK button, which arrives as DialogInterface.BUTTON_POSITIVE (-1). For other action types
		// that -1 matches no case below, and nothing happens.
		case 7:
			which = 1;
			break;
		default:
			break;
		}

		switch (which) {
		case 0:
			Bundle bundle = new Bundle();
			bundle.putString("source_id",
					selectedOrder.getOrderNo());
			bundle.putString("trade_type",
					selectedOrder.getTradeType());
			bundle.putString("symbol",
					selectedOrder.getSymbol());
			bundle.putString("exchange_code",
					selectedOrder.getExchangeCode());
			// Modify passes the symbol in addition to the fields the details screen gets.
			ActivityHelper.openActivity(this,
					EnterpriseOrderStatusEditActivity.class, true, bundle);
			break;
		case 1:
			showCancelConfirmDialog();
			break;
		case 2:
			bundle = new Bundle();
			bundle.putString("source_id",
					selectedOrder.getOrderNo());
			bundle.putString("trade_type",
					selectedOrder.getTradeType());
			bundle.putString("exchange_code",
					selectedOrder.getExchangeCode());
			ActivityHelper.openActivity(this,
					EnterpriseOrderStatusDetailsActivity.class, true, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param view the view that was clicked
	 *
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tab state is updated before re-filtering because filterAndSortOrders reads tabState.
		case R.id.button_by_time:
			updateTabSelection(0);
			filterAndSortOrders();
			break;
		case R.id.button_by_status:
			updateTabSelection(1);
			filterAndSortOrders();
			break;
		case R.id.button_by_buy_sell:
			updateTabSelection(2);
			filterAndSortOrders();
			break;
		case R.id.button_all:
			updateTabSelection(3);
			filterAndSortOrders();
			break;
		case R.id.button_queue:
			updateTabSelection(4);
			filterAndSortOrders();
			break;
		case R.id.button_executed:
			updateTabSelection(5);
			filterAndSortOrders();
			break;
		case R.id.button_left:
			if (confirmDialog != null) {
				confirmDialog.cancel();
			}
			break;
		case R.id.button_right:
			// Confirmed cancellation of the selected order
			if (actionType == 2) {
				if (confirmDialog != null) {
					confirmDialog.cancel();
				}
				RequestPacket packet = EnterpriseBaseActivity.getRequestManager().createRequest(
						cancelOrderCallback);
				packet.put(2, AppConstants.LANGUAGE_CODES[appConfig
						.getLanguage()].toUpperCase());
				packet.put(0, super.getLoginId());
				packet.put(1, super.getClientId());
				packet.put(100, selectedOrder.getOrderNo());
				packet.put(155, super.getClientId());
				packet.put(151, selectedOrder.getSymbol());
				// The side is sent as "B" or "S", the price boxed as a Float and the quantity as
				// an Integer.
				if (selectedOrder.isBuy()) {
					packet.put(150, "B");
				} else {
					packet.put(150, "S");
				}
				packet.put(101,
						Float.valueOf(selectedOrder.getPrice()));
				packet.put(102,
						Integer.valueOf(selectedOrder.getQuantity()));
				packet.put(152, selectedOrder.getTradeType());
				packet.put(54, super.getToken());
				packet.put(22, ActivityHelper.createOrderReference());
				packet.put(25, super.getLanguage());
				packet.put(20, "MB");
				progressDialog.show();
				super.sendRequest((short) 503, packet);
			}
			break;
		case R.id.button_refresh:
			refreshOrderStatus();
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/**
	 * Initializes this activity.
	 *
	 * @param savedInstanceState the saved state of the activity, may be null
	 *
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a trading session only a message dialog is shown, and none of the views, buttons
		// or dialogs below are set up.
		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			// Sets the view used to content.
			setContentView(R.layout.enterprise_order_status);
			// Sets the title of this activity in the title bar.
			super.setTitleText(getString(R.string.home_menu_enterprise_order_status));
			// Sets the right button in the title bar.
			toolbar.showButton(R.id.button_refresh);
			// statusText and statusValue are parallel arrays, so statusText needs at least as many
			// entries as statusValue.
			String[] statusText = getResources().getStringArray(
					R.array.enterprise_order_status);
			String[] statusValue = getResources().getStringArray(
					R.array.enterprise_order_status_symbol);
			// Initializes the order status text according to the order status
			// symbol value.
			for (int i = 0; i < statusValue.length; i++) {
				statusTextMap.put(statusValue[i], statusText[i]);
				// Initializes different color for order status in different
				// status.
				if (statusValue[i].equals("NEW")) {
		            statusColorMap.put(statusValue[i], getResources().getColor(
		                    R.color.enterprise_order_status_new));
				} else if (statusValue[i].equals("WA")) {
					statusColorMap.put(
							statusValue[i],
							getResources()
									.getColor(
											R.color.enterprise_order_status_wait_for_approve));
				} else if (statusValue[i].equals("PRO")) {
					statusColorMap.put(statusValue[i], getResources().getColor(
							R.color.enterprise_order_status_processing));
				} else if (statusValue[i].equals("Q")) {
		            statusColorMap.put(statusValue[i],
		                    getResources().getColor(R.color.enterprise_order_status_queued));
				} else if (statusValue[i].equals("REJ")) {
					statusColorMap.put(statusValue[i], getResources().getColor(
							R.color.enterprise_order_status_rejected));
				} else if (statusValue[i].equals("PEX")) {
					statusColorMap
							.put(statusValue[i],
									getResources()
											.getColor(
													R.color.enterprise_order_status_partial_exec));
				} else if (statusValue[i].equals("FEX")) {
					statusColorMap
							.put(statusValue[i],
									getResources()
											.getColor(
													R.color.enterprise_order_status_fully_exec));
				} else if (statusValue[i].equals("CAN")) {
					statusColorMap
							.put(statusValue[i],
									getResources()
											.getColor(
													R.color.enterprise_order_status_cancelled));
				} else {
		            // A status value without its own color gets the unknown color, so every value
		            // in the array has an entry in both maps.
		            statusColorMap.put(statusValue[i],
		                    getResources().getColor(R.color.enterprise_order_status_unknown));
				}
			}
			// Initializes toggle buttons
			buttonByTime = (ToggleButton) findViewById(R.id.button_by_time);
			buttonByStatus = (ToggleButton) findViewById(R.id.button_by_status);
			buttonByBuySell = (ToggleButton) findViewById(R.id.button_by_buy_sell);
			buttonAll = (ToggleButton) findViewById(R.id.button_all);
			buttonQueue = (ToggleButton) findViewById(R.id.button_queue);
			buttonExecuted = (ToggleButton) findViewById(R.id.button_executed);
			buttonByTime.setOnClickListener(this);
			buttonByStatus.setOnClickListener(this);
			buttonByBuySell.setOnClickListener(this);
			buttonAll.setOnClickListener(this);
			buttonQueue.setOnClickListener(this);
			buttonExecuted.setOnClickListener(this);
			orderAdapter = new OrderAdapter(
					EnterpriseOrderStatusActivity.this, filteredOrders);
			listViewOrderStatus = (ListView) findViewById(R.id.list_view_order_status);
			listViewOrderStatus.setAdapter(orderAdapter);
			listViewOrderStatus.setOnItemClickListener(this);
			// Applying the stored sort type and then the stored filter type checks the matching
			// toggles. This must come after the buttons are found, and it saves the same values
			// back.
			updateTabSelection(tabState.getSortType());
			updateTabSelection(tabState.getFilterType());
			View view = LayoutInflater.from(
							EnterpriseOrderStatusActivity.this).inflate(
							R.layout.enterprise_edit_text_trading_password_input_dialog,
							null);
			tradingPasswordInput = (EditText) view
					.findViewById(R.id.edit_text_trading_password);
			// OK routes to this activity's onClick(DialogInterface, int). Cancel has no listener
			// and only closes the dialog.
			tradingPasswordDialog = new AlertDialog.Builder(this)
					.setTitle(
							getString(R.string.enterprise_please_input_trading_password))
					.setView(view)
					.setPositiveButton(R.string.ok, this)
					.setNegativeButton(R.string.cancel, null).create();
		}
	}

	/**
	 * Perform any final cleanup before an activity is destroyed.
	 *
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Refreshes the order status and notifies the dismiss listener when the
	 * action type is 3.
	 *
	 * @param dialog the dialog that is dismissed
	 *
	 * {@inheritDoc}
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only actionType 3 refreshes on dismiss. It then passes the event on, with a null dialog,
		// to the dismiss listener held by the base class.
		if (actionType == 3) {
			refreshOrderStatus();
			if (super.getDismissListener() != null) {
				super.getDismissListener().onDismiss(null);
			}
		}
	}

	/**
	 * Selects the clicked order and shows the menu of actions allowed for its
	 * status.
	 *
	 * @param parent the AdapterView where the click happened
	 * @param view the view that was clicked within the AdapterView
	 * @param position the position of the view in the adapter
	 * @param rowId the row id of the item that was clicked
	 *
	 * {@inheritDoc}
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long rowId) {
		// The position indexes filteredOrders, the same list the adapter shows, so it matches the
		// clicked row.
		selectedOrder = (Order) filteredOrders.get(position);
		if (confirmDialog != null) {
			confirmDialog.cancel();
		}
		String status = selectedOrder.getStatus();
		String[] modifyCancelStatuses = MenuTargets.MODIFY_CANCEL_STATUSES;
		String[] cancelStatuses = MenuTargets.CANCEL_STATUSES;
		String[] modifyStatuses = MenuTargets.MODIFY_STATUSES;
		CharSequence[] menuItems;
		// The status lists are checked in this order, and the first match decides both the menu
		// and actionType. A status found in none of them gets only the order details item
		// (actionType 4).
		if (Arrays.asList(modifyCancelStatuses).contains(status)) {
			menuItems = new CharSequence[] {
					getString(R.string.enterprise_order_status_menu_modify_order),
					getString(R.string.enterprise_order_status_menu_cancel_order),
					getString(R.string.enterprise_order_status_menu_order_details) };
			// The menu for actionType 1 is modify, cancel, details, which matches action numbers
			// 0, 1 and 2 directly.
			actionType = 1;
		} else if (Arrays.asList(cancelStatuses).contains(status)) {
			menuItems = new CharSequence[] {
					getString(R.string.enterprise_order_status_menu_cancel_order),
					getString(R.string.enterprise_order_status_menu_order_details) };
			actionType = 5;
		} else if (Arrays.asList(modifyStatuses).contains(status)) {
			menuItems = new CharSequence[] { getString(R.string.enterprise_order_status_menu_modify_order) };
			// The single modify item sits at position 0, which is already action 0, so no
			// remapping is needed.
			actionType = 6;
		} else {
			menuItems = new CharSequence[] { getString(R.string.enterprise_order_status_menu_order_details) };
			actionType = 4;
		}
		confirmDialog = new AlertDialog.Builder(this)
				.setTitle(
						getString(R.string.enterprise_order_status_order_no)
								+ " : " + selectedOrder.getOrderNo())
				.setItems(menuItems, this)
				.setPositiveButton(R.string.cancel, null).create();
		confirmDialog.show();
	}

	/**
	 * Dismisses the trading password dialog if it is showing.
	 *
	 * {@inheritDoc}
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(statusReceiver);
		// The password dialog is closed when the activity pauses, so it is not still open when the
		// user returns.
		if (tradingPasswordDialog != null && tradingPasswordDialog.isShowing()) {
			tradingPasswordDialog.dismiss();
		}
	}

	/**
	 * Refreshes the order status whenever the activity resumes.
	 *
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		registerActions(statusReceiver, new String[] { "EBROKER_ORDER_STATUS_RESPONSE",
				"TOPTRADER_ORDER_STATUS_RESPONSE", "EBROKER_ORDER_RESPONSE", "TOPTRADER_ORDER_RESPONSE" });
		// Refreshes every time the activity comes to the front, including on return from the edit
		// and details screens it launches.
		refreshOrderStatus();
	}
}
