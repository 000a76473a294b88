/*
 * Constants for the trading screens: the classes the enterprise menu opens, the order-status codes
 * that decide which actions an order allows, and the shared number formats.
 */
package com.valletro.android;

import com.valletro.dzh.LandingActivity;
import com.valletro.enterprise.EnterpriseOrderStatusActivity;
import com.valletro.enterprise.EnterprisePortfolioActivity;
import com.valletro.enterprise.EnterpriseTradingActivity;

import java.text.DecimalFormat;

/**
 * Targets of the enterprise menu, the order statuses that allow each order action, and the
 * number formats of the trading screens.
 */
public final class MenuTargets {

	public static final Class TRADING_ACTIVITY = EnterpriseTradingActivity.class;
	public static final Class ORDER_STATUS_ACTIVITY = EnterpriseOrderStatusActivity.class;
	public static final Class PORTFOLIO_ACTIVITY = EnterprisePortfolioActivity.class;
	public static final Class WEB_ACTIVITY = LandingActivity.class;

	/** Statuses whose orders can be modified and cancelled: new, queued, partly executed. */
	public static final String[] MODIFY_CANCEL_STATUSES = { "NEW", "Q", "PEX" };
	/** Statuses whose orders can only be cancelled: waiting for approval, processing. */
	public static final String[] CANCEL_STATUSES = { "WA", "PRO" };
	/** Statuses whose orders can only be modified. */
	public static final String[] MODIFY_STATUSES = {};

	/**
	 * Groups thousands with two decimals: 1234.5 gives "1,234.50".
	 */
	public static final DecimalFormat numberFormat = new DecimalFormat("#,##0.00");
	/**
	 * Always three decimals with no grouping: 1.5 gives "1.500".
	 */
	public static final DecimalFormat priceFormat = new DecimalFormat("0.000");
	/**
	 * Groups thousands with no decimals: 12000 gives "12,000". DecimalFormat rounds half-even, so
	 * 2.5 gives "2".
	 */
	public static final DecimalFormat quantityFormat = new DecimalFormat("###,###");

	private MenuTargets() {
	}
}
