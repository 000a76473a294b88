/*
 * Base class for the adapters: it counts and returns items through shownItems, recycles rows, and
 * supplies text helpers for null values. Subclasses only implement getView, and
 * FilterableListAdapter overrides shownItems.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Base of the list adapters: shows the caller's list (which the caller refills in place), one row
 * layout per item.
 */
abstract class ListItemAdapter extends BaseAdapter {
	protected final Context context;
	/**
	 * The caller's list itself, so refilling it and calling notifyDataSetChanged updates the list.
	 */
	protected final List items;

	ListItemAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	/** The items shown; the caller's list unless a subclass filters it. */
	protected List shownItems() {
		return items;
	}

	@Override
	public int getCount() {
		List shown = shownItems();
		// A null list counts as empty, so getItem is never asked for a row.
		return shown == null ? 0 : shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shownItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** convertView when given, else a new row of the layout. */
	protected View row(int layout, View convertView, ViewGroup parent) {
		if (convertView != null) {
			return convertView;
		}
		// Inflating with the parent but without attaching gives the row the parent's layout
		// params.
		return LayoutInflater.from(context).inflate(layout, parent, false);
	}

	protected static TextView setText(View row, int id, String text) {
		TextView view = (TextView) row.findViewById(id);
		// Null becomes an empty string so a recycled row never keeps old text.
		view.setText(text == null ? "" : text);
		return view;
	}

	/** "a (b)", or just a when b is empty. */
	protected static String pair(String a, String b) {
		// Example: pair("1.2", "3%") gives "1.2 (3%)", and pair("1.2", "") gives "1.2".
		if (b == null || b.length() == 0) {
			return a;
		}
		return a + " (" + b + ")";
	}
}
