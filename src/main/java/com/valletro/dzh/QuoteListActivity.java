/*
 * Base class for screens that list quotes. A subclass calls setupQuoteList once its layout is
 * known, then showQuotes with each answer. The adapter shares the items list, so showQuotes
 * refills that list in place and notifies the adapter. Row clicks go through openQuote.
 */
package com.valletro.dzh;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.adapter.StockAdapter;
import com.valletro.android.model.IndexItem;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

/**
 * Base of the screens that list quotes (HK top 20, my portfolio, latest search, stocks finder): a
 * message line over rows of IndexItem; a row opens the stock's quote.
 */
public class QuoteListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	TextView messageView;
	/**
	 * Final and shared with the adapter: its contents change, but the list object never does.
	 */
	final List items = new Vector();
	StockAdapter adapter;

	/** Shows the layout (text_view_message over list_view_quotes) with the title. */
	void setupQuoteList(int layout, String title) {
		setContentView(layout);
		setupTitleBar();
		setTitleText(title);
		messageView = (TextView) findViewById(R.id.text_view_message);
		// Must run before showQuotes, which uses adapter and messageView.
		adapter = new StockAdapter(this, items, appConfig);
		ListView listView = (ListView) findViewById(R.id.list_view_quotes);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/** Shows the rows of an answer, and emptyText when there are none, else text. */
	void showQuotes(List list, String emptyText, String text) {
		items.clear();
		// The answer's rows are copied in, so the caller's list is not kept.
		items.addAll(list);
		adapter.notifyDataSetChanged();
		messageView.setText(items.isEmpty() ? emptyText : text);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item at the clicked position gives the symbol to open.
		QuoteActivity.openQuote(this, ((IndexItem) adapter.getItem(position)).getSymbol());
	}
}
