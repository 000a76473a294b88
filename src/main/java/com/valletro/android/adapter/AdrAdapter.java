/*
 * Binds AdrRecord items to list_item_adr rows, and FilterableListAdapter narrows the items by
 * symbol or name. getView takes a recycled or new row from row(), then rewrites every text and the
 * click target, so a reused row never shows another record's values. The click listener gets the
 * layout_h_share view and tells rows apart only by its tag.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.data.AccountInfo;
import com.valletro.android.model.AdrRecord;
import com.valletro.trinity.R;

import java.util.List;

/**
 * ADR list rows (list_item_adr): H share symbol, name and price, and the ADR price. The
 * layout_h_share cell carries the symbol as its tag and goes to the click listener.
 */
public class AdrAdapter extends FilterableListAdapter {
	/**
	 * One listener shared by every row's layout_h_share cell.
	 */
	private final View.OnClickListener listener;

	public AdrAdapter(Context context, List items, AccountInfo appConfig, View.OnClickListener listener) {
		super(context, items);
		this.listener = listener;
	}

	@Override
	protected String[] filterFields(Object item) {
		AdrRecord record = (AdrRecord) item;
		// FilterableListAdapter lowercases both fields before matching and skips a null one.
		return new String[] { record.getSymbol(), record.getName() };
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_adr, convertView, parent);
		AdrRecord record = (AdrRecord) getItem(position);
		View share = row.findViewById(R.id.layout_h_share);
		// Set on every bind, because a recycled row still carries the previous record's symbol.
		share.setTag(record.getSymbol());
		share.setOnClickListener(listener);
		setText(row, R.id.text_view_symbol, record.getSymbol());
		setText(row, R.id.text_view_name, record.getName());
		setText(row, R.id.text_view_last, record.getLast());
		// Gives "adrLast (premium)", or just adrLast when premium is null or empty.
		setText(row, R.id.text_view_value, pair(record.getAdrLast(), record.getPremium()));
		return row;
	}
}
