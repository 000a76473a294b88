/*
 * Shows the details of one order: the side, product, price, quantities, trade type, status, time,
 * reject reason and a table of executed trades. onCreate needs a logged-in session and a bundle
 * with "source_id". It builds status-name and status-colour maps from paired resource arrays,
 * binds the views, shows the progress dialog and sends request 505 with detailsCallback.
 * showOrderDetails relies on those views and maps already being set, so it can only work after
 * onCreate has completed. It fills the screen from an OrderStatusRecord and dismisses the dialog.
 * updateReceiver listens for two order-details broadcasts between onResume and onPause.
 */
package com.valletro.enterprise;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConstants;
import com.valletro.android.ResponseCallback;
import com.valletro.android.model.IndexItem;
import com.valletro.android.model.SessionInfo;
import com.valletro.data.OrderStatusRecord;
import com.valletro.data.RequestPacket;
import com.valletro.data.TransactionList;
import com.valletro.dzh.MWinner;
import com.valletro.trinity.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class EnterpriseOrderStatusDetailsActivity extends EnterpriseBaseActivity {
	TextView nameView;
	TextView symbolView;
	TextView orderDetailsTitleView;
	TextView orderNoView;
	TextView priceView;
	TextView outstandingQtyView;
	TextView typeView;
	TextView statusView;
	TextView rejectReasonView;
	TextView dateView;
	TextView executedQtyView;
	TextView executedPriceView;
	TableLayout transactionTable;
	View rejectReasonLayout;
	/**
	 * True only when the bundle's "exchange_code" is exactly "HKEX"; it decides whether the type
	 * view shows a mapped trade type or the fixed price-limit label.
	 */
	boolean isHkex;

	/**
	 * Required bundle value; onCreate finishes the activity without it, and it is sent as request
	 * field 100.
	 */
	private String sourceId;

	private IndexItem orderInfo;

	// Falls back to the first trade type name when the symbol is not known
	final String tradeTypeLabel(final String label) {
		// tradeTypeSymbols and tradeTypeNames are parallel arrays loaded in onCreate, so a match
		// at index i returns the name at i. A null label throws here, because equals is called on
		// label.
		for (int i = 0; i < tradeTypeSymbols.length; i++)
			if (label.equals(tradeTypeSymbols[i]))
				return tradeTypeNames[i];
		// Any unknown symbol falls back to the first name instead of returning null.
		return tradeTypeNames[0];
	}

	/**
	 * Groups thousands with no fraction digits, so 1234567 becomes "1,234,567".
	 */
	DecimalFormat quantityFormat = new DecimalFormat("###,###");
	/**
	 * Maps a status symbol to its display name; onCreate fills it from the enterprise_order_status
	 * arrays.
	 */
	HashMap statusNames = new HashMap();
	/**
	 * Maps a status symbol to a colour int; onCreate gives every symbol a colour whenever it gives
	 * it a name.
	 */
	HashMap statusColors = new HashMap();

	private String tradeType;
	private String[] tradeTypeNames;
	private String[] tradeTypeSymbols;
	private List records = new Vector();
	private float minPrice = 0.0F;
	private float maxPrice = 0.0F;
	private Bundle intentBundle = null;

	TransactionList transactions = null;
	protected ResponseCallback transactionsCallback = new OrderDetailsCallback(this);
	protected ResponseCallback detailsCallback = new OrderDetailsResultCallback(this);
	BroadcastReceiver updateReceiver = new OrderDetailsReceiver(this);

	@Override
	public final void onDataLoaded(final String type, final List vector) {
		// Only type "0" with a non-empty list replaces orderInfo, and only its first item is used;
		// any other call keeps the previous value.
		if (type.equals("0") && vector != null && vector.size() > 0)
			this.orderInfo = (IndexItem) vector.get(0);
	}

	void showOrderDetails(final OrderStatusRecord order) {
		// Only an uppercase 'B' counts as buy; every other character, lowercase 'b' included, is
		// labelled sell.
		if (order.getBuySellIndicator() == 'B') {
			String side = super.getString(R.string.enterprise_trading_buy);
			orderDetailsTitleView.setText(super.getString(R.string.enterprise_order_status_order_details)
					+ " - " + side);
		} else {
			String side = super.getString(R.string.enterprise_trading_sell);
			orderDetailsTitleView.setText(super.getString(R.string.enterprise_order_status_order_details)
					+ " - " + side);
		}
		nameView.setText(order.getProductName());
		if (order.getProductCode() != null)
			symbolView.setText(order.getProductCode().trim());
		priceView.setText("" + order.getPrice());
		// Outstanding quantity is ordered minus executed, so 1000 ordered with 400 executed shows
		// "600".
		outstandingQtyView.setText(quantityFormat.format(order.getQty() - order.getExecQty()));
		// Non-HKEX orders always show the price-limit type, whatever getTradeType returns.
		if (isHkex)
			typeView.setText(tradeTypeLabel(order.getTradeType()));
		else
			typeView.setText(super.getString(R.string.enterprise_trading_type_price_limit));
		executedQtyView.setText(quantityFormat.format(order.getExecQty()));
		// Queued ("Q") orders show N/A for the executed price; every other status shows the
		// average cost with pattern "0.000".
		if (order.getStatus() != null && order.getStatus().equals("Q"))
			executedPriceView.setText(super.getString(R.string.enterprise_order_status_na));
		else
			executedPriceView.setText(ActivityHelper.formatNumber(order.getAverageCost(), "0.000"));

		String status = order.getStatus();
		String statusName;
		if (status != null)
			statusName = (String) statusNames.get(status);
		else
			statusName = null;
		// A null or unmapped status shows empty text in the unknown colour. A mapped status can
		// safely unbox its colour, because onCreate puts a colour for each symbol it names.
		if (statusName == null) {
			statusName = "";
			statusView.setTextColor(super.getResources().getColor(R.color.enterprise_order_status_unknown));
		} else {
			statusView.setTextColor(((Integer) statusColors.get(status)).intValue());
		}
		statusView.setText(statusName);
		orderNoView.setText(order.getOrderId());

		Calendar orderTime = order.getCreateTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		// With no create time, the date view keeps its previous text; otherwise it shows date and
		// time in the default time zone.
		if (orderTime != null)
			dateView.setText(dateFormat.format(orderTime.getTime()) + " " + timeFormat.format(orderTime.getTime()));

		// Rejected or failed orders show the reject reason
		if (order.getStatus() != null && (order.getStatus().equals("REJ") || order.getStatus().equals("IAT")
				|| order.getStatus().equals("401") || order.getStatus().equals("Approval Rejected")
				|| order.getStatus().equals("Override Fail") || order.getStatus().equals("Cancel"))) {
			rejectReasonLayout.setVisibility(View.VISIBLE);
			rejectReasonView.setText(order.getRemark());
		}

		TransactionList transactionList = order.getTradeDetails();
		// Clearing first keeps repeated calls from stacking duplicate transaction rows.
		transactionTable.removeAllViews();
		int count;
		// Missing trade details count as zero rows, which also hides the transaction header.
		if (transactionList != null)
			count = transactionList.getRecordCount();
		else
			count = 0;
		if (count > 0)
			super.findViewById(R.id.text_view_transaction_record).setVisibility(View.VISIBLE);
		else
			super.findViewById(R.id.text_view_transaction_record).setVisibility(View.GONE);
		for (int i = 0; i < count; i++) {
			// The list is read through a cursor, so setCursor(i) must come before getPrice and
			// getQty.
			transactionList.setCursor(i);
			TableRow row = (TableRow) super.getLayoutInflater().inflate(
					R.layout.enterprise_order_status_details_transaction_row, null);
			TextView noView = (TextView) row.findViewById(R.id.text_view_transaction_no);
			TextView transactionPriceView = (TextView) row.findViewById(R.id.text_view_transaction_price);
			TextView transactionQtyView = (TextView) row.findViewById(R.id.text_view_transaction_quantity);
			// Integer addition runs before string concatenation, so i = 0 gives "1.".
			noView.setText(i + 1 + ".");
			transactionPriceView.setText(ActivityHelper.formatNumber(transactionList.getPrice(), "0.000"));
			transactionQtyView.setText(quantityFormat.format(transactionList.getQty()));
			transactionTable.addView(row);
		}
		// Closes the dialog that onCreate shows before sending the details request.
		progressDialog.dismiss();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final MWinner app = (MWinner) super.getApplication();
		// Without a session, the screen for code 101 opens and setup stops before any view is
		// bound.
		if (app.getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
			return;
		} else {
			this.intentBundle = super.getIntent().getBundleExtra("bundle");
			// An order cannot be requested without a source id, so the activity closes.
			if (intentBundle == null || intentBundle.getString("source_id") == null) {
				super.finish();
				return;
			} else {
				sourceId = intentBundle.getString("source_id");
				tradeType = intentBundle.getString("trade_type");
				isHkex = "HKEX".equals(intentBundle.getString("exchange_code"));
				super.setContentView(R.layout.enterprise_order_status_details);
				super.setTitle(super.getString(R.string.enterprise_order_status_order_details));
				tradeTypeNames = super.getResources().getStringArray(R.array.enterprise_trading_type);
				tradeTypeSymbols = super.getResources().getStringArray(R.array.enterprise_trading_type_symbol);

				String[] orderStatusNames = super.getResources().getStringArray(R.array.enterprise_order_status);
				String[] orderStatusSymbols = super.getResources().getStringArray(
						R.array.enterprise_order_status_symbol);

				// Names and symbols are paired by index; the names array must be at least as long
				// as the symbols array, or indexing throws.
				for (int i = 0; i < orderStatusSymbols.length; i++) {
					statusNames.put(orderStatusSymbols[i], orderStatusNames[i]);
					// Symbols not listed here fall through to the unknown colour, so every symbol
					// still gets a map entry.
					if (orderStatusSymbols[i].equals("NEW")) {
						statusColors.put(orderStatusSymbols[i],
								super.getResources().getColor(R.color.enterprise_order_status_new));
					} else if (orderStatusSymbols[i].equals("WA")) {
						statusColors.put(orderStatusSymbols[i],
								super.getResources().getColor(R.color.enterprise_order_status_wait_for_approve));
					} else if (orderStatusSymbols[i].equals("PRO")) {
						statusColors.put(orderStatusSymbols[i],
								super.getResources().getColor(R.color.enterprise_order_status_processing));
					} else if (orderStatusSymbols[i].equals("Q")) {
						statusColors.put(orderStatusSymbols[i],
								super.getResources().getColor(R.color.enterprise_order_status_queued));
					} else if (orderStatusSymbols[i].equals("REJ")) {
						statusColors.put(orderStatusSymbols[i],
								super.getResources().getColor(R.color.enterprise_order_status_rejected));
					} else if (orderStatusSymbols[i].equals("PEX")) {
						statusColors.put(orderStatusSymbols[i],
								super.getResources().getColor(R.color.enterprise_order_status_partial_exec));
					} else if (orderStatusSymbols[i].equals("FEX")) {
						statusColors.put(orderStatusSymbols[i],
								super.getResources().getColor(R.color.enterprise_order_status_fully_exec));
					} else if (orderStatusSymbols[i].equals("CAN")) {
						statusColors.put(orderStatusSymbols[i],
								super.getResources().getColor(R.color.enterprise_order_status_cancelled));
					} else {
						statusColors.put(orderStatusSymbols[i],
								super.getResources().getColor(R.color.enterprise_order_status_unknown));
					}
				}
				orderDetailsTitleView = (TextView) super.findViewById(R.id.text_view_order_details_title);
				nameView = (TextView) super.findViewById(R.id.text_view_name);
				symbolView = (TextView) super.findViewById(R.id.text_view_symbol);
				priceView = (TextView) super.findViewById(R.id.text_view_price);
				outstandingQtyView = (TextView) super.findViewById(R.id.text_view_o_s_qty);
				executedQtyView = (TextView) super.findViewById(R.id.text_view_executed_qty);
				executedPriceView = (TextView) super.findViewById(R.id.text_view_executed_price);
				typeView = (TextView) super.findViewById(R.id.text_view_type);
				statusView = (TextView) super.findViewById(R.id.text_view_status);
				orderNoView = (TextView) super.findViewById(R.id.text_view_order_no);
				rejectReasonView = (TextView) super.findViewById(R.id.text_view_reject_reason);
				dateView = (TextView) super.findViewById(R.id.text_view_date);
				rejectReasonLayout = super.findViewById(R.id.layout_reject_reason);
				transactionTable = (TableLayout) super
						.findViewById(R.id.layout_order_status_details_transaction_table);

				// The dialog stays up until showOrderDetails dismisses it.
				progressDialog.show();
				final SessionInfo sessionInfo = app.getSessionInfo();
				RequestPacket request = getRequestManager().createRequest(this.detailsCallback);
				// The app's language index selects a code from LANGUAGE_CODES, sent in uppercase
				// as field 2.
				request.put(2, AppConstants.LANGUAGE_CODES[appConfig.getLanguage()].toUpperCase());
				request.put(0, super.getLoginId());
				request.put(1, super.getClientId());
				request.put(100, sourceId);
				request.put(54, super.getToken());
				request.put(57, sessionInfo.getAccountNo());
				// The response for request 505 goes to detailsCallback, the callback passed to
				// createRequest.
				super.sendRequest((short)505, request);
			}
		}
	}

	protected void onResume() {
		super.onResume();
		// Registered on every resume and unregistered on every pause, so broadcasts are received
		// only while the screen is in the foreground.
		registerActions(updateReceiver, new String[] { "EBROKER_ORDER_DETAILS_RESPONSE",
				"TOPTRADER_ORDER_DETAILS_RESPONSE" });
	}

	protected void onPause() {
		super.onPause();
		unregisterReceiver(updateReceiver);
	}

	protected void onDestroy() {
		super.onDestroy();
	}	
}
