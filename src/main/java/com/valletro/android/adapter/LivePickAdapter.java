/*
 * Binds LivePick[] items, one grid row of four cells each, in list_item_live_pick. Every bind
 * rewrites all four cells' visibility, tag, listener and text, so a recycled row keeps nothing
 * from an earlier item.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.model.LivePick;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Rows of up to four live picks (list_item_live_pick); each item is a LivePick[] whose trailing
 * slots may be null. A filled cell layout_live_pick_N shows symbol and name, carries its LivePick
 * as tag and goes to the click listener; empty cells are hidden.
 */
public class LivePickAdapter extends ListItemAdapter {
	/**
	 * Index-aligned with TEXT_IDS: slot i uses both cell i and text i.
	 */
	private static final int[] CELL_IDS = {
			R.id.layout_live_pick_1, R.id.layout_live_pick_2, R.id.layout_live_pick_3, R.id.layout_live_pick_4 };
	private static final int[] TEXT_IDS = {
			R.id.text_view_pick_1, R.id.text_view_pick_2, R.id.text_view_pick_3, R.id.text_view_pick_4 };

	private final View.OnClickListener listener;

	public LivePickAdapter(Context context, List items, View.OnClickListener listener) {
		super(context, items);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_live_pick, convertView, parent);
		LivePick[] picks = (LivePick[]) getItem(position);
		for (int i = 0; i < CELL_IDS.length; i++) {
			// Arrays shorter than four are padded with empty cells, so two picks leave cells 3 and
			// 4 hidden.
			LivePick pick = i < picks.length ? picks[i] : null;
			View cell = row.findViewById(CELL_IDS[i]);
			// Empty cells get a null tag, which clears a pick left from a recycled row.
			cell.setTag(pick);
			if (pick == null) {
				// INVISIBLE keeps the cell's space, so the filled cells stay in their columns.
				cell.setVisibility(View.INVISIBLE);
				cell.setOnClickListener(null);
				setText(row, TEXT_IDS[i], "");
			} else {
				cell.setVisibility(View.VISIBLE);
				cell.setOnClickListener(listener);
				// Symbol and name are stacked on two lines.
				setText(row, TEXT_IDS[i], pick.getSymbol() + "\n" + pick.getName());
			}
		}
		return row;
	}
}
