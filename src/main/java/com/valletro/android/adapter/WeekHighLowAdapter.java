/*
 * Binds StockQuote items to list_item_stock rows, choosing the high or low columns per item.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.data.AccountInfo;
import com.valletro.android.model.StockQuote;
import com.valletro.trinity.R;

import java.util.List;

/**
 * 52-week high/low rows (list_item_stock): symbol, name, today's high and 52-week high, or for a
 * list of lows (reply code "K") today's low and 52-week low.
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
		// Checked per item with the constant first; a null or other key shows the highs.
		boolean low = "K".equals(quote.getKey());
		setText(row, R.id.text_view_last, low ? quote.getLow() : quote.getHigh());
		// This column pairs with the one above: both show lows or both show highs.
		setText(row, R.id.text_view_change, low ? quote.getWeekLow() : quote.getWeekHigh());
		return row;
	}
}
