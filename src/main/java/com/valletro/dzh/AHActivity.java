/*
 * Screen that lists A/H share records, with header labels for the H and A sides and an
 * exchange-rate footer. Without a session, onCreate sends control to screen 101. Otherwise it
 * builds the list, binds an adapter to a shared list and starts a DataRequest tagged "12".
 * parseResponse splits the raw reply into records that carry the shared header values.
 * onDataLoaded swaps the list contents, fills the labels from the first record and refreshes the
 * adapter. Tapping an H-share row opens the teletext or quote screen for its symbol.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.AhAdapter;
import com.valletro.android.model.AhRecord;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.util.List;
import java.util.Vector;

/**
 * A/H share list screen. Request code "12" must match across onCreate, parseResponse and
 * onDataLoaded.
 */
public class AHActivity extends BaseActivity
implements View.OnClickListener, View.OnKeyListener, Filter.FilterListener {

	private EditText searchInput;

	/**
	 * Built along with the activity; onCreate attaches it to the search input.
	 */
	private TextWatcher textWatcher = new AhSearchWatcher(this);

	private ListView listView;

	private TextView methodHView;

	private TextView methodAView;

	private TextView lastUpdateHView;

	private TextView lastUpdateAView;

	private TextView exchangeRateView;

	AhAdapter adapter;

	/**
	 * Shared with the adapter by reference, so updates must happen in place.
	 */
	private List items;
	
	@Override
	public final List parseResponse(String requestCode, String rowData) {
		List<AhRecord> records = null;

		if (requestCode.equals("12")) {
			// rowData has the form "mode#sub"; sub splits on "|" into one info token
			// "lastUpdateH;lastUpdateA;exchangeRate" and then one token per record. E.g.
			// "R#a;b;c|r1" gives one record with mode R.
			Tokenizer tokenizer = StringSplitter.split(rowData, "#");
			String mode = tokenizer.nextToken();
			String sub = tokenizer.nextToken();

			records = new Vector<AhRecord>();
			tokenizer = StringSplitter.split(sub, "|");

			// Basic Information
			final Tokenizer info = StringSplitter.split(tokenizer.nextToken(), ";");
			final String lastUpdateH = info.nextToken();
			final String lastUpdateA = info.nextToken();
			final String exchangeRate = info.nextToken();

			// Each record repeats the shared header values, so onDataLoaded reads them from the
			// first record alone.
			while (tokenizer.hasMoreTokens()) {
				final AhRecord record = new AhRecord(tokenizer.nextToken());
				record.setMode(mode);
				record.setLastUpdateH(lastUpdateH);
				record.setLastUpdateA(lastUpdateA);
				record.setExchangeRate(exchangeRate);
				records.add(record);
			}
		}

		// Stays null when the request code is not "12".
		return records;
	}
	
	@Override
	public final void onDataLoaded(String requestCode, List records) {
		if (requestCode.equals("12")) {
			// Refilled rather than replaced, keeping the list the adapter reads.
			items.clear();
			items.addAll(records);
			
			// An empty reply leaves the labels showing their earlier values.
			if (items.size() > 0) {
				final AhRecord record = (AhRecord) items.get(0);
				// "D" chooses the delayed-data labels; any other mode chooses the real-time ones.
				if (record.getMode().equals("D")) {
					methodHView.setText(R.string.ah_h_share_data_delay);
					methodAView.setText(R.string.ah_a_share_data_delay);
				} else {
					methodHView.setText(R.string.ah_h_share_data_real);
					methodAView.setText(R.string.ah_a_share_data_real);
				}
				lastUpdateHView.setText(record.getLastUpdateH());
				lastUpdateAView.setText(record.getLastUpdateA());
				final String exchangeRate = String.format(getString(R.string.ah_rmb_hkd_exchange_rate, record.getExchangeRate()));
				exchangeRateView.setText(exchangeRate);
			}
			
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.layout_h_share:
			String symbol = (String)v.getTag();
			// Strips spaces, case and the ".hk" suffix: " 0005.HK" becomes "0005".
			symbol = symbol.trim().toLowerCase().replace(".hk", "");
			Bundle params = new Bundle();
			params.putString("symbol", symbol);
			// Teletext mode chooses between the two destination screens.
			if (((MWinner)getApplication()).isTeletextMode()) {
				ActivityHelper.openActivity(this, TeletextActivity.class, false, params);
			} else {
				ActivityHelper.openActivity(this, QuoteActivity.class, false, params);	
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With no session, the screen is skipped and screen 101 opens instead.
		if (((MWinner)getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.a_h);
			super.setPageId(12);
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "ah");
			
			listView = (ListView) findViewById(R.id.list_view_a_h);

			LayoutInflater inflater = LayoutInflater.from(this);

			// Search Bar
			View header = inflater.inflate(R.layout.list_item_a_h_header, null);
			// Looked up on the header view, since it was inflated apart from the content view.
			searchInput = (EditText) header.findViewById(R.id.edit_text_input);
			searchInput.addTextChangedListener(textWatcher);
			searchInput.setOnKeyListener(this);

			this.methodHView = (TextView) header.findViewById(R.id.text_view_method_h);
			this.methodAView = (TextView) header.findViewById(R.id.text_view_method_a);
			this.lastUpdateHView = (TextView) header.findViewById(R.id.text_view_last_update_h);
			this.lastUpdateAView = (TextView) header.findViewById(R.id.text_view_last_update_a);
			
			// Added as non-selectable and before setAdapter, which older ListView versions
			// require.
			listView.addHeaderView(header, null, false);
			
			// Exchange Rate
			View footer = inflater.inflate(R.layout.list_item_a_h_footer, null);
			this.exchangeRateView = (TextView) footer.findViewById(R.id.text_view_exchange_rate);
			listView.addFooterView(footer, null, false);

			// Created before the request is sent, so the list is ready for onDataLoaded.
			items = new Vector();
			adapter = new AhAdapter(this, items, appConfig, this);
			listView.setAdapter(adapter);
			
			progressDialog.show();
			dataRequest = new DataRequest(this);
			String sub = RequestBuilder.buildAhRequest(appConfig.getLanguage());
			// "12" here must match the code checked in parseResponse and onDataLoaded.
			dataRequest.execute(new String[] { "12", sub });
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFilterComplete(int count) {
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = true;
		
		// Consumes only an Enter key-up from the search input, hiding the keyboard; other events
		// return false for default handling.
		if (v.getId() == R.id.edit_text_input && event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_ENTER) {
			ActivityHelper.hideKeyboard(this, searchInput);
		} else {
			result = false;
		}
		
		return result;
	}
}
