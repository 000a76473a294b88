/*
 * Binds Commodity items to list_item_stock rows, reusing recycled rows and overwriting all four
 * texts on each bind.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.model.Commodity;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Commodity rows (list_item_stock): code, low - high, price with unit, change (percent).
 */
public class CommoditiesAdapter extends ListItemAdapter {
	public CommoditiesAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_stock, convertView, parent);
		Commodity commodity = (Commodity) getItem(position);
		setText(row, R.id.text_view_symbol, commodity.getCode());
		// The range is built by concatenation, so a null low or high shows as the text "null"
		// rather than being blanked by setText.
		setText(row, R.id.text_view_name, commodity.getLow() + " - " + commodity.getHigh());
		setText(row, R.id.text_view_last, commodity.getPrice());
		// Gives "change (changePercent)", or change alone when the percent is null or empty.
		setText(row, R.id.text_view_change, pair(commodity.getChange(), commodity.getChangePercent()));
		return row;
	}
}
