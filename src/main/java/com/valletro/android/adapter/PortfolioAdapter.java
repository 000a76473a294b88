/*
 * Binds PortfolioItem items to list_item_portfolio rows, showing or hiding each row's delete
 * button according to an edit flag.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.model.PortfolioItem;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Portfolio Anywhere rows (list_item_portfolio): the name, and in edit mode a delete button whose
 * tag is the row index (Integer) and which goes to the click listener.
 */
public class PortfolioAdapter extends ListItemAdapter {
	private final View.OnClickListener listener;
	/**
	 * Starts false, so delete buttons are hidden until setEditMode(true).
	 */
	private boolean editMode;

	public PortfolioAdapter(Context context, List items, View.OnClickListener listener) {
		super(context, items);
		this.listener = listener;
	}

	/**
	 * Does not redraw by itself; buttons change when rows are bound again.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_portfolio, convertView, parent);
		PortfolioItem item = (PortfolioItem) getItem(position);
		setText(row, R.id.text_view_name, item.getName());
		View delete = row.findViewById(R.id.button_delete);
		// The position is an index into the caller's list, because this adapter does not filter.
		delete.setTag(Integer.valueOf(position));
		delete.setOnClickListener(listener);
		// GONE frees the button's space in normal mode.
		delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
		return row;
	}
}
