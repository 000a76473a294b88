/*
 * Passes one click listener to the four market children of an inflated bar and marks one of them
 * selected by index. The views are looked up by id on each call.
 */
package com.valletro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valletro.trinity.R;

/**
 * The market bar of the indices screen. Its children (declared in the layout) are textView_hongkong,
 * textView_china, textView_world and textView_csi, numbered 0 to 3. Click listeners go to the
 * children, so the listener sees the child ids.
 */
public class IndicesMarketMenuBar extends LinearLayout {
	/**
	 * The position is the market number: textView_world is 2 and textView_csi is 3.
	 */
	private static final int[] MARKET_IDS = {
			R.id.textView_hongkong, R.id.textView_china, R.id.textView_world, R.id.textView_csi };

	public IndicesMarketMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The bar itself gets no listener, and missing children are skipped, so call this after
	 * inflation.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		for (int i = 0; i < MARKET_IDS.length; i++) {
			View view = findViewById(MARKET_IDS[i]);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	/** Marks the market's child selected. */
	public void selectMarket(int market) {
		// A number outside 0 to 3 leaves every child unselected.
		for (int i = 0; i < MARKET_IDS.length; i++) {
			View view = findViewById(MARKET_IDS[i]);
			if (view != null) {
				view.setSelected(i == market);
			}
		}
	}
}
