/*
 * Runnable that keeps the demo activity so that, whenever it runs, it can look up the tip view and
 * remove it.
 */
package com.valletro.dzh;

import android.view.View;

import com.valletro.trinity.R;

/**
 * Hides the tip of the index bar demo.
 */
public class HideTipRunnable implements Runnable {

	private final IndicesBarDemoActivity activity;

	public HideTipRunnable(IndicesBarDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// GONE rather than INVISIBLE, so the hidden tip no longer takes space in the layout.
		activity.findViewById(R.id.text_view_tip).setVisibility(View.GONE);
	}
}
