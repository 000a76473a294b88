/*
 * Binds IndexItem items to list_item_stock rows, through the same binding code as
 * StockListAdapter.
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
 * Stock rows (list_item_stock) of constituents and industry top 10: symbol, name, last, change
 * (percent).
 */
public class StockAdapter extends ListItemAdapter {
	public StockAdapter(Context context, List items, AccountInfo setting) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses StockListAdapter.showItem, so both lists show identical rows.
		return StockListAdapter.showItem(row(R.layout.list_item_stock, convertView, parent),
				(IndexItem) getItem(position));
	}
}
