/*
 * Holds the full list and a filtered view of it, used by getCount and getItem through shownItems.
 * Filter text arrives from the Filter, which stores it and calls notifyDataSetChanged; that call
 * rebuilds the shown list before the list is redrawn.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose filter text narrows what is shown to the items whose symbol or name holds
 * it (ignoring case). The caller's list stays the unfiltered data; the filter is applied again on
 * every notifyDataSetChanged.
 */
abstract class FilterableListAdapter extends ListItemAdapter implements Filterable {
	/**
	 * Always trimmed and lowercased by performFiltering; empty means show everything.
	 */
	private String filterText = "";
	/**
	 * Either the caller's list itself or a new list holding the matches, in their original order.
	 */
	private List shown;

	FilterableListAdapter(Context context, List items) {
		super(context, items);
		// Starts unfiltered, so getCount works before any filter or data change.
		shown = items;
	}

	/** Symbol and name of an item, for the filter. */
	protected abstract String[] filterFields(Object item);

	@Override
	protected List shownItems() {
		return shown;
	}

	@Override
	public void notifyDataSetChanged() {
		// A null items list is passed through; getCount then reports 0.
		if (filterText.length() == 0 || items == null) {
			shown = items;
		} else {
			List result = new ArrayList();
			for (int i = 0; i < items.size(); i++) {
				String[] fields = filterFields(items.get(i));
				for (int j = 0; j < fields.length; j++) {
					// Example: filter "hs" matches the name "HSBC" after lowercasing; break stops
					// one item from being added twice when both fields match.
					if (fields[j] != null && fields[j].toLowerCase().contains(filterText)) {
						result.add(items.get(i));
						break;
					}
				}
			}
			shown = result;
		}
		// Called after shown is rebuilt, so the redraw sees the new list.
		super.notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// Filter runs this off the main thread, so it only normalises text and leaves the
				// list untouched.
				results.values = constraint == null ? "" : constraint.toString().trim().toLowerCase();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// publishResults runs on the main thread, where it is safe to change the adapter's
				// state and redraw.
				filterText = (String) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
