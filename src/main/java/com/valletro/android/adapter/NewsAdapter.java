/*
 * Binds News items to list_item_two_text rows, with the title and the time on each row.
 */
package com.valletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletro.android.model.News;
import com.valletro.trinity.R;

import java.util.List;

/**
 * News headline rows (list_item_two_text): title and time.
 */
public class NewsAdapter extends ListItemAdapter {
	public NewsAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(R.layout.list_item_two_text, convertView, parent);
		News news = (News) getItem(position);
		// The row's title and value texts are reused for the headline and its time; null values
		// show as blank.
		setText(row, R.id.text_view_title, news.getTitle());
		setText(row, R.id.text_view_value, news.getTime());
		return row;
	}
}
