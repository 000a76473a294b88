/*
 * Binds Order items to list_item_stock rows, formatting the price and colouring the status text.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletro.android.model.Order;
import com.valletro.trinity.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Order status rows (list_item_stock): symbol, name, price x quantity, status text in the status
 * colour.
 */
public class OrderAdapter extends ListItemAdapter {
	/**
	 * One instance per adapter, used only by getView; "0.000" gives 12.5 as "12.500", with
	 * rounding past the third decimal.
	 */
	private final DecimalFormat priceFormat = new DecimalFormat("0.000");

	public OrderAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_stock, convertView, parent);
		Order order = (Order) getItem(position);
		setText(row, R.id.text_view_symbol, order.getSymbol());
		setText(row, R.id.text_view_name, order.getName());
		// Example: price 12.5 and quantity 2000 give "12.500 x 2000".
		setText(row, R.id.text_view_last, priceFormat.format(order.getPrice()) + " x " + order.getQuantity());
		TextView status = setText(row, R.id.text_view_change, order.getStatusText());
		// A colour of 0 is skipped, so the status view keeps whatever colour it already has.
		if (order.getStatusColor() != 0) {
			status.setTextColor(order.getStatusColor());
		}
		return row;
	}
}
