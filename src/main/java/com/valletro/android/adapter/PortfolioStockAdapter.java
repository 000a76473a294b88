/*
 * Binds PortfolioStock items to list_item_two_text rows, with the stock name as title and its code
 * as value.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.data.AccountInfo;
import com.valletro.android.model.PortfolioStock;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Rows of a portfolio's stocks (list_item_two_text): name and code.
 */
public class PortfolioStockAdapter extends ListItemAdapter {
	public PortfolioStockAdapter(Context context, List items, AccountInfo appConfig) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_two_text, convertView, parent);
		PortfolioStock stock = (PortfolioStock) getItem(position);
		// The two-text layout's title slot holds the name, and its value slot holds the code.
		setText(row, R.id.text_view_title, stock.getName());
		setText(row, R.id.text_view_value, stock.getCode());
		return row;
	}
}
