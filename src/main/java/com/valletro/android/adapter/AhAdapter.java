/*
 * Binds AhRecord items to list_item_a_h rows, narrowed by symbol or name through
 * FilterableListAdapter. Each getView reuses or inflates a row, then overwrites all texts, the tag
 * and the listener, so nothing stays from an earlier record. The shared listener reads the clicked
 * row's symbol from the layout_h_share tag.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.data.AccountInfo;
import com.valletro.android.model.AhRecord;
import com.valletro.trinity.R;

import java.util.List;

/**
 * A+H list rows (list_item_a_h): H share symbol, name and price, and the A share price. The
 * layout_h_share cell carries the symbol as its tag and goes to the click listener.
 */
public class AhAdapter extends FilterableListAdapter {
	/**
	 * Shared by all rows; the view's tag is the only thing that identifies the row.
	 */
	private final View.OnClickListener listener;

	public AhAdapter(Context context, List items, AccountInfo appConfig, View.OnClickListener listener) {
		super(context, items);
		this.listener = listener;
	}

	@Override
	protected String[] filterFields(Object item) {
		AhRecord record = (AhRecord) item;
		// Matched case-insensitively by the base class; a null symbol or name never matches.
		return new String[] { record.getSymbol(), record.getName() };
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_a_h, convertView, parent);
		AhRecord record = (AhRecord) getItem(position);
		View share = row.findViewById(R.id.layout_h_share);
		// Reassigned on each bind because rows are recycled.
		share.setTag(record.getSymbol());
		share.setOnClickListener(listener);
		setText(row, R.id.text_view_symbol, record.getSymbol());
		setText(row, R.id.text_view_name, record.getName());
		setText(row, R.id.text_view_last, record.getLast());
		// Gives "aLast (premium)", or aLast alone when there is no premium.
		setText(row, R.id.text_view_value, pair(record.getALast(), record.getPremium()));
		return row;
	}
}
