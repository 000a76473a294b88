/*
 * Binds IpoItem items to list_item_ipo rows, filterable by symbol or name. Each bind sets the
 * description cell's tag and listener again, and both it and the industry text go to one shared
 * listener, which must tell them apart by the view it receives. The value column's format depends
 * on the item's key.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.data.AccountInfo;
import com.valletro.android.model.IpoItem;
import com.valletro.trinity.R;

import java.util.List;

/**
 * IPO list rows (list_item_ipo): symbol, name, industry and a value (date and price; the first-day
 * and accumulated performance for listed IPOs). layout_ipo_desp carries the symbol as its tag;
 * it and the industry name go to the click listener.
 */
public class IpoAdapter extends FilterableListAdapter {
	/**
	 * Receives clicks from both the description cell and the industry text view.
	 */
	private final View.OnClickListener listener;

	public IpoAdapter(Context context, List items, AccountInfo setting, View.OnClickListener listener,
			int theme, int pageId) {
		super(context, items);
		this.listener = listener;
	}

	@Override
	protected String[] filterFields(Object item) {
		IpoItem ipo = (IpoItem) item;
		// Fields the base class searches, lowercased, skipping nulls.
		return new String[] { ipo.getSymbol(), ipo.getName() };
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_ipo, convertView, parent);
		IpoItem ipo = (IpoItem) getItem(position);
		View desp = row.findViewById(R.id.layout_ipo_desp);
		desp.setTag(ipo.getSymbol());
		desp.setOnClickListener(listener);
		setText(row, R.id.text_view_symbol, ipo.getSymbol());
		setText(row, R.id.text_view_name, ipo.getName());
		// setText returns the TextView, which gets the listener directly; this code sets no tag on
		// it.
		setText(row, R.id.text_view_industry_name, ipo.getIndustryName()).setOnClickListener(listener);
		String value;
		// The key is checked per item, so one list can mix both formats.
		if ("33".equals(ipo.getKey())) {
			// Example: first-day "12.5" and accumulated "-3" give "<listed date> 12.5% / -3%";
			// null parts print as "null".
			value = ipo.getListedDate() + " " + ipo.getFirstDayPerform() + "% / " + ipo.getAccPerform() + "%";
		} else {
			value = ipo.getListedDate() + " " + ipo.getPrice();
		}
		setText(row, R.id.text_view_value, value);
		return row;
	}
}
