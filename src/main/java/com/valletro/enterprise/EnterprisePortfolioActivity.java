/*
 * Shows an account's positions, cash summary and cash by currency on three pages of a ViewFlipper,
 * switched by a horizontal fling that gestureDetector picks up through the touch listeners set on
 * the flipper and both lists. onCreate wires the views and ends with refresh, which sends requests
 * 509, 507 and 508, each with its own ResponseCallback. The handler classes call back through the
 * static helpers at the end: updatePositions refills the positions list, showSummary rebuilds the
 * cash page, and the login and error helpers lead to onLoginTaken or onRequestFailed.
 * portfolioReceiver only listens for the position and cash broadcasts between onResume and
 * onPause.
 */
package com.valletro.enterprise;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valletro.android.ActivityHelper;
import com.valletro.android.ResponseCallback;
import com.valletro.android.model.CurrencyCashItem;
import com.valletro.dzh.MWinner;
import com.valletro.reply.PositionReply;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

/**
 * The portfolio: three pages changed by a horizontal fling, the positions (509), the cash summary
 * (507) and the cash by currency (508); buttons open the deposit, withdraw and fund history.
 */
public class EnterprisePortfolioActivity extends EnterpriseBaseActivity {

	/**
	 * Package-visible, like the animations and gestureDetector below, so the listener classes
	 * built with this activity can reach them.
	 */
	ViewFlipper flipper;
	/**
	 * Built once in onCreate, each covering one parent width: a previous page enters from the left
	 * while the current one leaves to the right, and a next page enters from the right while the
	 * current one leaves to the left.
	 */
	Animation previousInAnimation;
	Animation previousOutAnimation;
	Animation nextInAnimation;
	Animation nextOutAnimation;
	GestureDetector gestureDetector;
	/** The rows of the cash by currency page (CurrencyCashItem). */
	final List items = new Vector();
	/**
	 * Reads items directly, so items and this adapter share their rows; every element must be a
	 * CurrencyCashItem or getView fails its cast.
	 */
	final CurrencyCashAdapter adapter = new CurrencyCashAdapter();
	/**
	 * Backs positionAdapter; updatePositions refills it in place with fillPositions and then
	 * notifies the adapter, so the list and the adapter never hold separate copies.
	 */
	private final List positions = new Vector();
	private ArrayAdapter positionAdapter;
	private TextView summaryTitleView;
	private LinearLayout summaryLayout;
	/**
	 * Each request gets its own callback object so the answers to 509, 507 and 508 reach different
	 * handlers.
	 */
	private final ResponseCallback positionCallback = new PortfolioResponseHandler(this);
	private final ResponseCallback cashCallback = new PortfolioCashHandler(this);
	private final ResponseCallback currencyCallback = new PortfolioCurrencyHandler(this);
	/** The answer path of the account summary (also a 507 answer); the cash page takes 507 here. */
	final ResponseCallback summaryCallback = new PortfolioSummaryHandler(this);
	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts are only handled while the
	 * screen is in front.
	 */
	private final BroadcastReceiver portfolioReceiver = new PortfolioBroadcastReceiver(this);

	/** The cash by currency rows: currency, cash balance and, when known, available balance. */
	final class CurrencyCashAdapter extends BaseAdapter {
		/** Forgets the rows shown before the list is refilled. */
		void reset() {
			// notifyDataSetInvalidated tells the list views watching this adapter that the old
			// rows are no longer valid, so none is drawn from stale data while items is refilled.
			notifyDataSetInvalidated();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index serves as the id, so ids change whenever the list is refilled.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView comes from this same adapter and is the simple_list_item_1
			// TextView, so the cast holds for both branches.
			TextView row = (TextView) (convertView != null ? convertView : getLayoutInflater().inflate(
					android.R.layout.simple_list_item_1, parent, false));
			CurrencyCashItem item = (CurrencyCashItem) items.get(position);
			// Fields are joined with two spaces and the available balance is only appended when
			// not null: currency USD with cash 1000 gives "USD  1000", and with available 800 it
			// gives "USD  1000  800".
			row.setText(item.getCurrency() + "  " + item.getCashBalance()
					+ (item.getAvailableBalance() != null ? "  " + item.getAvailableBalance() : ""));
			return row;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a session from the application, screen 101 opens and onCreate returns before any
		// view is set or any request is sent.
		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
			return;
		}
		setContentView(R.layout.enterprise_portfolio);
		setTitleText(getString(R.string.home_menu_enterprise_portfolio));
		flipper = (ViewFlipper) findViewById(R.id.view_flipper);
		previousInAnimation = slide(-1, 0);
		previousOutAnimation = slide(0, 1);
		nextInAnimation = slide(1, 0);
		nextOutAnimation = slide(0, -1);
		// Touches from the flipper and the two lists are handed to this detector; its listener
		// decides which page to flip to.
		gestureDetector = new GestureDetector(this, new PortfolioFlingListener(this));
		flipper.setOnTouchListener(new PortfolioTouchConsumer(this));
		ListView positionList = (ListView) findViewById(R.id.list_view_positions);
		// An ArrayAdapter shows the toString of each element of positions in a simple_list_item_1
		// row.
		positionAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, positions);
		positionList.setAdapter(positionAdapter);
		positionList.setOnTouchListener(new PortfolioTouchListener(this));
		ListView currencyList = (ListView) findViewById(R.id.list_view_currency);
		currencyList.setAdapter(adapter);
		currencyList.setOnTouchListener(new PortfolioPassTouchListener(this));
		summaryTitleView = (TextView) findViewById(R.id.text_view_summary_title);
		summaryLayout = (LinearLayout) findViewById(R.id.layout_summary);
		findViewById(R.id.button_deposit).setOnClickListener(this);
		findViewById(R.id.button_withdraw).setOnClickListener(this);
		findViewById(R.id.button_fund_history).setOnClickListener(this);
		findViewById(R.id.button_refresh).setOnClickListener(this);
		// Runs last, once every adapter and view the answers will fill is in place.
		refresh();
	}

	private static Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		// Each slide lasts 300 milliseconds.
		animation.setDuration(300);
		return animation;
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerActions(portfolioReceiver, new String[] { "EBROKER_POSITION_RESPONSE", "TOPTRADER_POSITION_RESPONSE",
				"EBROKER_CASH_RESPONSE", "TOPTRADER_CASH_RESPONSE", "TOPTRADER_CURRENCY_CASH_RESPONSE" });
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; Android throws IllegalArgumentException for a
		// receiver that is not registered.
		unregisterReceiver(portfolioReceiver);
	}

	/** Asks for the positions (509), the cash summary (507) and the cash by currency (508). */
	private void refresh() {
		// A single progress dialog covers all three requests; they go out back to back and their
		// answers may arrive in any order.
		progressDialog.show();
		sendRequest((short) 509, createAccountRequest(positionCallback));
		sendRequest((short) 507, createAccountRequest(cashCallback));
		sendRequest((short) 508, createAccountRequest(currencyCallback));
	}

	@Override
	public void onClick(View view) {
		// Matched by view id; any other click goes to the base class.
		if (view.getId() == R.id.button_deposit) {
			ActivityHelper.openActivity(this, EnterpriseDepositActivity.class, true);
		} else if (view.getId() == R.id.button_withdraw) {
			ActivityHelper.openActivity(this, EnterpriseWithdrawActivity.class, true);
		} else if (view.getId() == R.id.button_fund_history) {
			ActivityHelper.openActivity(this, EnterpriseFundHistoryActivity.class, true);
		} else if (view.getId() == R.id.button_refresh) {
			refresh();
		} else {
			super.onClick(view);
		}
	}

	/** Shows the cash page: the first row is its title; six figures get the cash row labels. */
	void showSummary(List rows) {
		// The first element must be the title, so an empty rows list throws
		// IndexOutOfBoundsException here.
		summaryTitleView.setText((String) rows.get(0));
		// Old rows are removed first so a second answer replaces the page rather than adding to
		// it.
		summaryLayout.removeAllViews();
		String[] labels = getResources().getStringArray(R.array.enterprise_portfolio_cash_rows);
		for (int i = 1; i < rows.size(); i++) {
			TextView row = new TextView(this);
			// Labels are used only when the values match the label array one to one: with six
			// labels and seven rows each value shows as "label: value"; with five rows the values
			// show alone.
			row.setText((rows.size() == labels.length + 1 ? labels[i - 1] + ": " : "") + rows.get(i));
			summaryLayout.addView(row);
		}
	}

	/** Another login took the account: the market-data session ends and the login opens (once). */
	private void onLoginTaken() {
		// A finishing activity skips the rest, so a login error that arrives while the screen
		// closes opens nothing.
		if (isFinishing()) {
			return;
		}
		((MWinner) getApplication()).setSession(null);
		ActivityHelper.openScreen(this, 101, false);
	}

	/**
	 * The static helpers take the activity as an argument and serve the handler classes built in
	 * the field initialisers.
	 */
	static void updatePositions(EnterprisePortfolioActivity activity, PositionReply position) {
		fillPositions(activity.positions, position);
		activity.positionAdapter.notifyDataSetChanged();
	}

	static String getDefaultCashLabel(EnterprisePortfolioActivity activity) {
		return activity.getString(R.string.enterprise_portfolio_cash_label);
	}

	static String getTopTraderCashLabel(EnterprisePortfolioActivity activity) {
		return activity.getString(R.string.enterprise_portfolio_top_trader_cash_label);
	}

	static String getSummaryTitle(EnterprisePortfolioActivity activity) {
		return activity.getString(R.string.enterprise_portfolio_cash_summary);
	}

	/**
	 * The error code is not used; all four login error paths end in onLoginTaken.
	 */
	static void handleLoginError(EnterprisePortfolioActivity activity, String code) {
		activity.onLoginTaken();
	}

	static void handleCashLoginError(EnterprisePortfolioActivity activity, String code) {
		activity.onLoginTaken();
	}

	static void handleCurrencyLoginError(EnterprisePortfolioActivity activity, String code) {
		activity.onLoginTaken();
	}

	static void handleSummaryLoginError(EnterprisePortfolioActivity activity, String code) {
		activity.onLoginTaken();
	}

	/**
	 * All four request failures go to onRequestFailed of the base class.
	 */
	static void onPositionError(EnterprisePortfolioActivity activity, Exception e) {
		activity.onRequestFailed(e);
	}

	static void onCashError(EnterprisePortfolioActivity activity, Exception e) {
		activity.onRequestFailed(e);
	}

	static void onCurrencyError(EnterprisePortfolioActivity activity, Exception e) {
		activity.onRequestFailed(e);
	}

	static void onSummaryError(EnterprisePortfolioActivity activity, Exception e) {
		activity.onRequestFailed(e);
	}
}
