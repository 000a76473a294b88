/*
 * Turns taps on the four tabs of an inflated bar into a tab index, marks that tab selected and
 * passes the index to one TabSelectionListener. onFinishInflate wires the children to the bar
 * itself, and both taps and calls from code go through setSelectedTab.
 */
package com.valletro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valletro.trinity.R;

/**
 * The home screen's tab bar. Its children (declared in the layout) are the tabs tab_teletext,
 * tab_hk_stocks, tab_enterprise and tab_settings, numbered 0 to 3; a tap selects that tab.
 */
public class HomeTabMenuBar extends LinearLayout implements View.OnClickListener {
	/**
	 * The array position is the tab number given to the listener; tab_enterprise, for example, is
	 * 2.
	 */
	private static final int[] TAB_IDS = {
			R.id.tab_teletext, R.id.tab_hk_stocks, R.id.tab_enterprise, R.id.tab_settings };

	private TabSelectionListener listener;

	public HomeTabMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The children exist only after inflation, so the click wiring is done here and not in the
	 * constructor.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < TAB_IDS.length; i++) {
			View tab = findViewById(TAB_IDS[i]);
			if (tab != null) {
				tab.setOnClickListener(this);
			}
		}
	}

	public void setOnTabSelectedListener(TabSelectionListener listener) {
		this.listener = listener;
	}

	/** Marks the tab selected and tells the listener. */
	public void setSelectedTab(int tab) {
		// An index outside 0 to 3 deselects every tab, but the listener is still told of it.
		for (int i = 0; i < TAB_IDS.length; i++) {
			View view = findViewById(TAB_IDS[i]);
			if (view != null) {
				view.setSelected(i == tab);
			}
		}
		if (listener != null) {
			listener.onTabSelected(tab);
		}
	}

	@Override
	public void onClick(View v) {
		// A view whose id is not in TAB_IDS is ignored.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				setSelectedTab(i);
			}
		}
	}
}
