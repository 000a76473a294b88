/*
 * Passes click listeners and selection state to the seven category buttons of a bar inflated from
 * a layout. The buttons are looked up by id on every call, not cached.
 */
package com.valletro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valletro.trinity.R;

/**
 * The category bar of the basic fundamentals screen. Its children (declared in the layout) are the
 * buttons button_bf_profile to button_bf_related_warrants, numbered 0 to 6. Click listeners go to
 * the children, so the listener sees the button ids.
 */
public class BasicFundamentalsCategoryBar extends LinearLayout {
	/**
	 * The array position is the category number, so this order must match the numbers used by
	 * setSelectedCategory and by the screen's listener; index 4, for example, is the balance sheet
	 * button.
	 */
	private static final int[] CATEGORY_IDS = {
			R.id.button_bf_profile, R.id.button_bf_earnings, R.id.button_bf_statistics,
			R.id.button_bf_profit_loss, R.id.button_bf_balance_sheet,
			R.id.button_bf_related_securities, R.id.button_bf_related_warrants };

	public BasicFundamentalsCategoryBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The listener is not set on the bar itself, and children that are not found are skipped, so
	 * call this only after inflation.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		for (int i = 0; i < CATEGORY_IDS.length; i++) {
			View view = findViewById(CATEGORY_IDS[i]);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	/** Marks the category's button selected. */
	public void setSelectedCategory(int category) {
		// A category from 0 to 6 leaves exactly one button selected; any other number deselects
		// all of them.
		for (int i = 0; i < CATEGORY_IDS.length; i++) {
			View view = findViewById(CATEGORY_IDS[i]);
			if (view != null) {
				view.setSelected(i == category);
			}
		}
	}
}
