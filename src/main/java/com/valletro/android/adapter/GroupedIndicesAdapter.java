/*
 * Concatenates several adapters into one list, putting a header row before each. Every method maps
 * a flat position to a section by walking the sections in order and subtracting each section's
 * size plus one for its header. Example with sections of 2 and 3 items: positions 0 and 3 are
 * headers, 1–2 are the first section's items 0–1, 4–6 are the second's items 0–2, and getCount is
 * 7. Two view types keep recycled header rows apart from item rows.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valletro.trinity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after another, each under a header row (list_item_section_header).
 * Headers cannot be clicked.
 */
public class GroupedIndicesAdapter extends BaseAdapter {
	/**
	 * View type numbers must stay below getViewTypeCount, which is 2.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ROW = 1;

	private final Context context;
	/**
	 * Kept parallel to sections: index i of both lists is one section.
	 */
	private final List<String> headers = new ArrayList<String>();
	private final List<Adapter> sections = new ArrayList<Adapter>();

	public GroupedIndicesAdapter(Context context) {
		this.context = context;
	}

	public void addSection(String header, Adapter adapter) {
		headers.add(header);
		sections.add(adapter);
	}

	public void clearSections() {
		headers.clear();
		sections.clear();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < sections.size(); i++) {
			// The added 1 is the section's header row.
			count += 1 + sections.get(i).getCount();
		}
		return count;
	}

	/** The header String, or the item of the section's adapter. */
	@Override
	public Object getItem(int position) {
		for (int i = 0; i < sections.size(); i++) {
			if (position == 0) {
				// Headers return their String, so callers must check the type before casting.
				return headers.get(i);
			}
			int size = sections.get(i).getCount();
			if (position <= size) {
				return sections.get(i).getItem(position - 1);
			}
			// Skips this section's items and its header; the example's position 4 becomes 1 and
			// resolves in section two.
			position -= size + 1;
		}
		// Reached only for positions past the last row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The flat position serves as the id, so ids change whenever sections are added or
		// cleared.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isHeader(position) ? TYPE_HEADER : TYPE_ROW;
	}

	private boolean isHeader(int position) {
		for (int i = 0; i < sections.size(); i++) {
			if (position == 0) {
				return true;
			}
			// A negative result means the position fell inside this section's items, so it is not
			// a header.
			position -= sections.get(i).getCount() + 1;
			if (position < 0) {
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Needed so the list checks isEnabled, which turns header clicks off.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isHeader(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (int i = 0; i < sections.size(); i++) {
			if (position == 0) {
				View row = convertView;
				if (row == null) {
					// Only a header-type view is recycled here, because getItemViewType keeps the
					// types apart.
					row = LayoutInflater.from(context).inflate(R.layout.list_item_section_header, parent, false);
				}
				((TextView) row.findViewById(R.id.text_view_header)).setText(headers.get(i));
				return row;
			}
			int size = sections.get(i).getCount();
			if (position <= size) {
				// Hands the section's own adapter its local index, one less than the offset
				// because of the header.
				return sections.get(i).getView(position - 1, convertView, parent);
			}
			position -= size + 1;
		}
		return null;
	}
}
