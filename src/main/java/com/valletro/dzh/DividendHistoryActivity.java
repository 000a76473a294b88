/*
 * Reads a stock code, checks it with QuoteActivity.parseCode and requests the dividend history
 * ("66") with the code padded to five digits. parseResponse turns the answer into display rows and
 * sets header on the background thread; onDataLoaded then shows the rows and either the header or
 * a no-data message. Without a session the screen opens 101 instead and builds no views.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.util.List;
import java.util.Vector;

/**
 * Dividend history of the stock code typed in (request "66"): the stock's name, then one row per
 * dividend (announcement, ex-date, payable date, dividend).
 */
public class DividendHistoryActivity extends BaseActivity {

	private EditText symbolInput;
	private TextView messageView;
	private List rows;
	private ArrayAdapter adapter;

	/** "symbol name" of the last answer, "" when it held no dividends. */
	private String header = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.dividend_history);
			setupTitleBar();
			setTitleText(getString(R.string.home_menu_dividend_history));

			symbolInput = (EditText) findViewById(R.id.edit_text_symbol);
			messageView = (TextView) findViewById(R.id.text_view_message);
			findViewById(R.id.button_go).setOnClickListener(this);
			rows = new Vector();
			adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, rows);
			((ListView) findViewById(R.id.list_view_dividends)).setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_go) {
			ActivityHelper.hideKeyboard(this, symbolInput);
			int code = QuoteActivity.parseCode(symbolInput.getText().toString());
			// A negative code means the input is not valid: the list is cleared and the message is
			// shown, and no request is sent.
			if (code < 0) {
				rows.clear();
				adapter.notifyDataSetChanged();
				messageView.setText(R.string.quote_invalid_symbol);
			} else {
				progressDialog.show();
				dataRequest = new DataRequest(this);
				// %05d pads with zeros, so code 5 is sent as "00005".
				dataRequest.execute(new String[] { "66", RequestBuilder.getDividendHistoryUrl(
						String.format("%05d", code), appConfig.getLanguage()) });
			}
		} else {
			super.onClick(v);
		}
	}

	/**
	 * "66": "1" when there is no history, else "symbol;name#row|row...", row =
	 * announceDate;exDate;payableDate;dividend. Gives one text per row.
	 */
	@Override
	public final List parseResponse(String type, String text) {
		List list = null;
		if (type.equals("66")) {
			list = new Vector();
			// Reset before parsing, so an answer with no dividends never shows the previous
			// stock's header.
			header = "";
			Tokenizer sections = StringSplitter.split(text.trim(), "#");
			Tokenizer stock = StringSplitter.split(sections.nextToken(), ";");
			String symbol = stock.nextToken();
			// The "1" answer has no "#", so there is only one section: "1" is read as the symbol
			// and an empty list comes back with header still "".
			if (!sections.hasMoreTokens()) {
				return list;
			}
			header = symbol + " " + stock.nextToken();
			// Each row must hold four ';' fields, which fill the row string in order; "a;b;c;d"
			// gives dividend_history_row with a, b, c and d.
			for (Tokenizer t = StringSplitter.split(sections.nextToken(), "|"); t.hasMoreTokens();) {
				Tokenizer row = StringSplitter.split(t.nextToken(), ";");
				list.add(getString(R.string.dividend_history_row, row.nextToken(), row.nextToken(),
						row.nextToken(), row.nextToken()));
			}
		}
		return list;
	}

	@Override
	public final void onDataLoaded(String type, List list) {
		if (type.equals("66")) {
			rows.clear();
			rows.addAll(list);
			adapter.notifyDataSetChanged();
			// The header set by parseResponse during this same request is shown here, because
			// DataRequest calls onDataLoaded after parsing.
			messageView.setText(rows.isEmpty() ? getString(R.string.dividend_history_no_data) : header);
		}
	}
}
