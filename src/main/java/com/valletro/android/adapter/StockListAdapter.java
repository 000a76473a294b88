/*
 * Binds IndexItem items to list_item_stock rows; showItem holds the binding, which StockAdapter
 * shares.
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
 * Related-securities rows (list_item_stock) of basic fundamentals: symbol, name, last, change
 * (percent).
 */
public class StockListAdapter extends ListItemAdapter {
	public StockListAdapter(Context context, List items, AccountInfo settings) {
		super(context, items);
	}

	/**
	 * Static and package-private so StockAdapter can use it; the row must contain all four text
	 * ids.
	 */
	static View showItem(View row, IndexItem item) {
		setText(row, R.id.text_view_symbol, item.getSymbol());
		setText(row, R.id.text_view_name, item.getName());
		setText(row, R.id.text_view_last, item.getLast());
		// Gives "change (changePercent)", or change alone when the percent is empty.
		setText(row, R.id.text_view_change, pair(item.getChange(), item.getChangePercent()));
		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return showItem(row(R.layout.list_item_stock, convertView, parent), (IndexItem) getItem(position));
	}
}
