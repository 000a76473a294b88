/*
 * Binds String[] items, six symbol cells each, to list_item_warrant_cbbc rows. Every bind rewrites
 * all six texts and listeners.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.trinity.R;

import java.util.List;

/**
 * Related warrant or CBBC rows (list_item_warrant_cbbc); each item is a String[6], call/bull
 * symbols in columns 0-2 and put/bear symbols in 3-5 (null = empty). The cells text_view_symbol_1..6
 * go to the click listener.
 */
public class WarrantCbbcAdapter extends ListItemAdapter {
	/**
	 * Order matches the array: index 0 is text_view_symbol_1.
	 */
	private static final int[] CELL_IDS = {
			R.id.text_view_symbol_1, R.id.text_view_symbol_2, R.id.text_view_symbol_3,
			R.id.text_view_symbol_4, R.id.text_view_symbol_5, R.id.text_view_symbol_6 };

	private final View.OnClickListener listener;

	public WarrantCbbcAdapter(Context context, List items, View.OnClickListener listener) {
		super(context, items);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_warrant_cbbc, convertView, parent);
		String[] symbols = (String[]) getItem(position);
		for (int i = 0; i < CELL_IDS.length; i++) {
			// An array shorter than six leaves the rest blank, since setText shows null as empty.
			// Empty cells also get the listener, so it must handle a blank text.
			setText(row, CELL_IDS[i], i < symbols.length ? symbols[i] : null).setOnClickListener(listener);
		}
		return row;
	}
}
