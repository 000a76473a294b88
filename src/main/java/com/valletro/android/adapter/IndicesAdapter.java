/*
 * Binds IndexItem items to list_item_stock rows, where the fourth column is chosen by a flag that
 * setColumns controls.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.data.AccountInfo;
import com.valletro.android.model.IndexItem;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Index rows (list_item_stock): symbol, name, last and one switchable column, change (percent) by
 * default or low - high after setColumns(0, 4); setColumns(4, 0) switches back.
 */
public class IndicesAdapter extends ListItemAdapter {
	/**
	 * False by default, so the fourth column starts as the change.
	 */
	private boolean lowHigh;

	public IndicesAdapter(Context context, List items, AccountInfo setting, boolean world) {
		super(context, items);
	}

	/**
	 * Only the order of the arguments counts: (0, 4) sets low - high, while (4, 0) or equal values
	 * set the change. Nothing is redrawn here; rows take the new column on their next getView.
	 */
	public void setColumns(int from, int to) {
		lowHigh = from < to;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_stock, convertView, parent);
		IndexItem item = (IndexItem) getItem(position);
		setText(row, R.id.text_view_symbol, item.getSymbol());
		setText(row, R.id.text_view_name, item.getName());
		setText(row, R.id.text_view_last, item.getLast());
		if (lowHigh) {
			// Concatenation shows a null low or high as "null".
			setText(row, R.id.text_view_change, item.getLow() + " - " + item.getHigh());
		} else {
			setText(row, R.id.text_view_change, pair(item.getChange(), item.getChangePercent()));
		}
		return row;
	}
}
