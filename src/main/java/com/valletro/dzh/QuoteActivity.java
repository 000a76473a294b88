/*
 * Single-stock quote screen, plus static helpers shared with other screens. A symbol from the
 * bundle or the Go button goes through loadQuote, which clears the display, checks the symbol with
 * parseCode and calls requestQuote. requestQuote records the stock as recent, saves the list and
 * sends request "60". When the answer arrives, parseResponse keeps the volume and onDataLoaded
 * shows the first IndexItem. Other screens reuse parseCode and openQuote.
 */
package com.valletro.dzh;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletro.android.AccountUtils;
import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.model.IndexItem;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.util.List;

/**
 * Quote of one Hong Kong stock (bundle "symbol", or the code typed in): name, last, change, high,
 * low and volume from request "60" on the quote data link. Each stock shown is added to the recent
 * stocks.
 */
public class QuoteActivity extends BaseActivity implements View.OnClickListener {

	private EditText symbolInput;
	private TextView messageView;
	private TextView nameView;
	private TextView lastView;
	private TextView changeView;
	private TextView highView;
	private TextView lowView;
	private TextView volumeView;
	private TextView updateTimeView;

	/** Volume of the last answer (field 11 of the record, which IndexItem does not keep). */
	private String volume = "";

	/** Opens the quote of the symbol in the teletext or the quote screen, by teletext mode. */
	static void openQuote(Activity activity, String symbol) {
		Bundle bundle = new Bundle();
		bundle.putString("symbol", symbol);
		// Teletext mode comes from the start-up answer, so the choice of screen follows the
		// server's setting.
		ActivityHelper.openActivity(activity, ((MWinner) activity.getApplication()).isTeletextMode()
				? TeletextActivity.class : QuoteActivity.class, true, bundle);
	}

	/** The stock code of a symbol such as "5", "0005" or "00005"; -1 when there is none. */
	static int parseCode(String symbol) {
		if (symbol == null) {
			// Null, blank and non-numeric text all give -1: " 0005 " gives 5, "5A" gives -1, and
			// "-3" parses to -3, which callers reject through their <0 or >0 checks.
			return -1;
		}
		try {
			return Integer.parseInt(symbol.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Requests "60" for the code (as a 5-digit symbol) and adds it to the recent stocks.
	 */
	static void requestQuote(BaseActivity activity, int code) {
		// Recorded and saved before the request, so the stock counts as recent even if the request
		// then fails.
		activity.appConfig.addRecentStock(code);
		AccountUtils.saveRecentStocks(activity, activity.appConfig);
		MWinner application = (MWinner) activity.getApplication();
		String link = application.isRealTime() ? application.getRtQuoteUrl() : application.getDelayQuoteUrl();
		// The new DataRequest is built on the calling activity and stored in that activity's
		// dataRequest field.
		activity.progressDialog.show();
		activity.dataRequest = new DataRequest(activity);
		activity.dataRequest.execute(new String[] { "60", RequestBuilder.getStockQuoteUrl(link,
				String.format("%05d", code), activity.appConfig.getLanguage(), application.isRealTime()) });
	}

	/** The symbol given to the screen in the bundle, or null. */
	static String getSymbolExtra(Activity activity) {
		Bundle bundle = activity.getIntent().getBundleExtra("bundle");
		return bundle == null ? null : bundle.getString("symbol");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.quote);
			setupTitleBar();
			setTitleText(getString(R.string.home_menu_hk_quote));

			symbolInput = (EditText) findViewById(R.id.edit_text_symbol);
			messageView = (TextView) findViewById(R.id.text_view_message);
			nameView = (TextView) findViewById(R.id.text_view_name);
			lastView = (TextView) findViewById(R.id.text_view_last);
			changeView = (TextView) findViewById(R.id.text_view_change);
			highView = (TextView) findViewById(R.id.text_view_high);
			lowView = (TextView) findViewById(R.id.text_view_low);
			volumeView = (TextView) findViewById(R.id.text_view_volume);
			updateTimeView = (TextView) findViewById(R.id.text_view_update_time);
			findViewById(R.id.button_go).setOnClickListener(this);

			String symbol = getSymbolExtra(this);
			if (symbol != null) {
				// Shown trimmed in the box; parseCode trims again when parsing.
				symbolInput.setText(symbol.trim());
				loadQuote(symbol);
			}
		}
	}

	private void loadQuote(String symbol) {
		// Clears the old quote first, so an invalid symbol or an empty answer does not leave the
		// previous stock on screen.
		showQuote(null);
		int code = parseCode(symbol);
		if (code < 0) {
			messageView.setText(R.string.quote_invalid_symbol);
		} else {
			messageView.setText("");
			requestQuote(this, code);
		}
	}

	private void showQuote(IndexItem item) {
		nameView.setText(item == null ? "" : item.getSymbol() + " " + item.getName());
		lastView.setText(item == null ? "" : item.getLast());
		changeView.setText(item == null ? "" : item.getChange() + " (" + item.getChangePercent() + ")");
		highView.setText(item == null ? "" : item.getHigh());
		lowView.setText(item == null ? "" : item.getLow());
		// The volume comes from the field, not the item, so it belongs to the last answer parsed.
		volumeView.setText(item == null ? "" : volume);
		// "D" marks a delayed quote, which gets the delay note after the update time.
		updateTimeView.setText(item == null ? "" : item.getUpdateTime()
				+ ("D".equals(item.getQuoteType()) ? " " + getString(R.string.delay_15_mins) : ""));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_go) {
			ActivityHelper.hideKeyboard(this, symbolInput);
			loadQuote(symbolInput.getText().toString());
		} else {
			super.onClick(v);
		}
	}

	/** Keeps the volume of "60" and leaves the records to the default parser (IndexItem). */
	@Override
	public final List parseResponse(String type, String text) {
		if (type.equals("60")) {
			volume = readVolume(text);
		}
		return null;
	}

	/** Field 11 (volume) of the first record of a "60" answer. */
	static String readVolume(String text) {
		// Only the first record, the text before the first "|", is read.
		Tokenizer fields = StringSplitter.split(StringSplitter.split(text.trim(), "|").nextToken(), ";");
		// Skips fields 1 to 10, so the eleventh token is returned: for
		// "a;b;c;d;e;f;g;h;i;j;9000;k" it gives "9000".
		for (int i = 0; i < 10; i++) {
			fields.nextToken();
		}
		return fields.nextToken();
	}

	@Override
	public final void onDataLoaded(String type, List list) {
		if (type.equals("60")) {
			// A null list is treated like an empty answer.
			if (list == null || list.isEmpty()) {
				showQuote(null);
				messageView.setText(R.string.quote_no_data);
			} else {
				messageView.setText("");
				showQuote((IndexItem) list.get(0));
			}
		}
	}
}
