/*
 * Runnable that reapplies the investment advice layout from the saved trend. It reads the trend
 * from the activity's appConfig and rewrites the layout params of four spacer views held by the
 * activity. Each change goes through setLayoutParams, so the views are laid out again.
 */
package com.valletro.dzh;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Resizes the spacers of the investment advice screen for the current trend (5 bullish, else
 * bearish), as onCreate does: the selected side's arrow lines up with its layout.
 */
public class RefreshRunnable implements Runnable {

	private final InvestmentAdviseActivity activity;

	public RefreshRunnable(InvestmentAdviseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only 5 counts as bullish; every other value gives the bearish layout.
		boolean bullish = activity.appConfig.getAdviseTrend() == 5;
		// Weights of 100 and 0 give all the spare space to one bearish spacer: the top one when
		// bullish, the bottom one when bearish.
		setWeight(activity.bearishSpaceTop, bullish ? 100f : 0f);
		setWeight(activity.bearishSpaceBottom, bullish ? 0f : 100f);
		// The bullish spacers swap between 0 and dimensionPx pixels of height.
		setHeight(activity.bullishSpaceTop, bullish ? 0 : activity.dimensionPx);
		setHeight(activity.bullishSpaceBottom, bullish ? activity.dimensionPx : 0);
	}

	private static void setWeight(View view, float weight) {
		// Casts to LinearLayout params, so the spacers must sit in a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.weight = weight;
		view.setLayoutParams(params);
	}

	private static void setHeight(View view, int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}
}
