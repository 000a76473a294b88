/*
 * Shows one stock's quote as a fixed-width text page. loadPage checks the code and asks
 * QuoteActivity to request it. parseResponse keeps only the volume read from the raw answer text,
 * and onDataLoaded builds the page from the first item of the list plus that stored volume. Unlike
 * the chart screen, nothing loads on creation unless a symbol was passed in.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.model.IndexItem;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Teletext: the quote of one stock (bundle "symbol", or the code typed in) shown as a monospace
 * text page, from the same request "60" as the quote screen. Each stock shown is added to the
 * recent stocks.
 */
public class TeletextActivity extends BaseActivity implements View.OnClickListener {

	private EditText symbolInput;
	private TextView pageView;
	/**
	 * Starts empty, so a page built before any volume was read shows a blank volume value.
	 */
	private String volume = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.teletext);
			setupTitleBar();
			setTitleText(getString(R.string.home_menu_teletext));

			symbolInput = (EditText) findViewById(R.id.edit_text_symbol);
			pageView = (TextView) findViewById(R.id.text_view_teletext);
			findViewById(R.id.button_go).setOnClickListener(this);

			String symbol = QuoteActivity.getSymbolExtra(this);
			if (symbol != null) {
				symbolInput.setText(symbol.trim());
				loadPage(symbol);
			}
		}
	}

	private void loadPage(String symbol) {
		int code = QuoteActivity.parseCode(symbol);
		// A negative result counts as an unreadable code: the page shows the invalid-symbol
		// message and nothing is requested.
		if (code < 0) {
			pageView.setText(getString(R.string.quote_invalid_symbol));
		} else {
			pageView.setText("");
			QuoteActivity.requestQuote(this, code);
		}
	}

	/** One line of the page: the label padded to 10 columns, then the value. */
	private String line(int labelId, String value) {
		// The label is left-aligned in ten columns and never cut: a four-letter label with "12.3"
		// gives the label, six spaces, "12.3" and a newline.
		return String.format("%-10s%s\n", getString(labelId), value);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_go) {
			ActivityHelper.hideKeyboard(this, symbolInput);
			loadPage(symbolInput.getText().toString());
		} else {
			super.onClick(v);
		}
	}

	@Override
	public final List parseResponse(String type, String text) {
		if (type.equals("60")) {
			volume = QuoteActivity.readVolume(text);
		}
		// Returns null, so the list that reaches onDataLoaded is not built here.
		return null;
	}

	@Override
	public final void onDataLoaded(String type, List list) {
		if (type.equals("60")) {
			if (list == null || list.isEmpty()) {
				pageView.setText(getString(R.string.quote_no_data));
			} else {
				IndexItem item = (IndexItem) list.get(0);
				pageView.setText(item.getSymbol() + "  " + item.getName() + "\n"
						+ "------------------------------\n"
						+ line(R.string.quote_last, item.getLast())
						+ line(R.string.quote_change, item.getChange() + "  " + item.getChangePercent())
						+ line(R.string.quote_high, item.getHigh())
						+ line(R.string.quote_low, item.getLow())
						+ line(R.string.quote_volume, volume)
						+ line(R.string.quote_update_time, item.getUpdateTime() + " " + item.getQuoteType()));
			}
		}
	}
}
