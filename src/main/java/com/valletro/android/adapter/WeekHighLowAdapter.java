package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.data.AccountInfo;
import com.valletro.android.model.StockQuote;
import com.valletro.trinity.R;

import java.util.List;

/**
 * 52-week high/low rows (list_item_stock): symbol, name, last, 52-week low - high.
 */
public class WeekHighLowAdapter extends ListItemAdapter {
	public WeekHighLowAdapter(Context context, List items, AccountInfo setting) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_stock, convertView, parent);
		StockQuote quote = (StockQuote) getItem(position);
		setText(row, R.id.text_view_symbol, quote.getSymbol());
		setText(row, R.id.text_view_name, quote.getName());
		setText(row, R.id.text_view_last, quote.getLast());
		setText(row, R.id.text_view_change, quote.getWeekLow() + " - " + quote.getWeekHigh());
		return row;
	}
}
