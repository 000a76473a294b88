/*
 * Binds CorporateEvent items to list_item_stock rows, where the third column's text depends on the
 * id fixed at construction.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.model.CorporateEvent;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Corporate event rows (list_item_stock): symbol, name, title and value. Result announcements
 * (id "38") put the period before the title.
 */
public class CorporateEventAdapter extends ListItemAdapter {
	/**
	 * Fixed for the adapter's lifetime, so every row takes the same branch in getView.
	 */
	private final String id;

	public CorporateEventAdapter(Context context, List items, String id) {
		super(context, items);
		this.id = id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_stock, convertView, parent);
		CorporateEvent event = (CorporateEvent) getItem(position);
		setText(row, R.id.text_view_symbol, event.getSymbol());
		setText(row, R.id.text_view_name, event.getName());
		// Constant first, so a null id simply takes the else branch.
		if ("38".equals(id)) {
			// Concatenation turns a null period or title into the text "null".
			setText(row, R.id.text_view_last, event.getPeriod() + " " + event.getTitle());
		} else {
			setText(row, R.id.text_view_last, event.getTitle());
		}
		setText(row, R.id.text_view_change, event.getValue());
		return row;
	}
}
