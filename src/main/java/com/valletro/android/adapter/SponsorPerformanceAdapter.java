/*
 * Binds SponsorPerformance items to list_item_stock rows, putting code, name, turnover and change
 * in the four columns.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.data.AccountInfo;
import com.valletro.android.model.SponsorPerformance;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Sponsor performance rows (list_item_stock): code, name, turnover, change.
 */
public class SponsorPerformanceAdapter extends ListItemAdapter {
	public SponsorPerformanceAdapter(Context context, List items, AccountInfo appConfig) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_stock, convertView, parent);
		SponsorPerformance item = (SponsorPerformance) getItem(position);
		// Code goes in the symbol column; null values in any column show as blank.
		setText(row, R.id.text_view_symbol, item.getCode());
		setText(row, R.id.text_view_name, item.getName());
		setText(row, R.id.text_view_last, item.getTurnover());
		setText(row, R.id.text_view_change, item.getChange());
		return row;
	}
}
