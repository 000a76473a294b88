/*
 * Screen that fetches a list of ADR records and shows them under a header and above a footer.
 * onCreate hands off to screen 101 when there is no session. Otherwise it builds the search bar
 * and header labels, the exchange-rate footer and the adapter over a shared list, then starts a
 * DataRequest with code "27". parseResponse turns the raw reply into records. onDataLoaded refills
 * the shared list, fills the header and footer from the first record and refreshes the adapter.
 * Tapping an H-share row opens the teletext or quote screen for its symbol.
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
import com.valletro.android.adapter.AdrAdapter;
import com.valletro.android.model.AdrRecord;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.util.List;
import java.util.Vector;

/**
 * ADR list screen. Request code "27" must match across onCreate, parseResponse and onDataLoaded.
 */
public class ADRActivity extends BaseActivity
implements View.OnClickListener, View.OnKeyListener, Filter.FilterListener {

	private EditText searchInput;
	
	/**
	 * Created with the activity, but attached to the search input only in onCreate.
	 */
	private TextWatcher textWatcher = new AdrSearchWatcher(this);

	private ListView listView;

	private TextView methodHView;

	private TextView methodUView;

	private TextView lastUpdateHView;

	private TextView lastUpdateUView;

	private TextView exchangeRateView;

	AdrAdapter adapter;

	/**
	 * The same list instance is handed to the adapter, so it must be changed in place.
	 */
	private List items;
	
	@Override
	public final List parseResponse(String requestCode, String rowData) {
		List<AdrRecord> records = null;

		if (requestCode.equals("27")) {
			// rowData is "mode#sub"; sub splits on "|" into a header token
			// "lastUpdateH;lastUpdateU;exchangeRate" followed by one token per record. E.g.
			// "D#a;b;c|r1|r2" yields two records, each with mode D.
			Tokenizer tokenizer = StringSplitter.split(rowData, "#");
			String mode = tokenizer.nextToken();
			String sub = tokenizer.nextToken();

			records = new Vector<AdrRecord>();
			tokenizer = StringSplitter.split(sub, "|");

			// Basic Information
			final Tokenizer info = StringSplitter.split(tokenizer.nextToken(), ";");
			final String lastUpdateH = info.nextToken();
			final String lastUpdateU = info.nextToken();
			final String exchangeRate = info.nextToken();

			// Every record carries the shared header values, so onDataLoaded can read them from the
			// first one.
			while (tokenizer.hasMoreTokens()) {
				final AdrRecord record = new AdrRecord(tokenizer.nextToken());
				record.setMode(mode);
				record.setLastUpdateH(lastUpdateH);
				record.setLastUpdateU(lastUpdateU);
				record.setExchangeRate(exchangeRate);
				records.add(record);
			}
		}

		// Null for any request code other than "27".
		return records;
	}
	
	@Override
	public final void onDataLoaded(String requestCode, List records) {
		if (requestCode.equals("27")) {
			// Cleared and refilled instead of reassigned, so the adapter keeps seeing the same
			// list.
			items.clear();
			items.addAll(records);
			
			// With no records, the header and footer keep their previous text.
			if (items.size() > 0) {
				final AdrRecord record = (AdrRecord) items.get(0);
				// Mode "D" selects the delay labels; any other mode selects the real ones.
				if (record.getMode().equals("D")) {
					methodHView.setText(R.string.adr_h_share_data_delay);
					methodUView.setText(R.string.adr_u_share_data_delay);
				} else {
					methodHView.setText(R.string.adr_h_share_data_real);
					methodUView.setText(R.string.adr_u_share_data_real);
				}
				lastUpdateHView.setText(record.getLastUpdateH());
				lastUpdateUView.setText(record.getLastUpdateU());
				final String exchangeRate = String.format(getString(R.string.adr_usd_hkd_exchange_rate, record.getExchangeRate()));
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
			// Normalises the row tag, e.g. " 0700.HK " becomes "0700".
			symbol = symbol.trim().toLowerCase().replace(".hk", "");
			Bundle params = new Bundle();
			params.putString("symbol", symbol);
			// Teletext mode decides which screen shows the symbol.
			if (((MWinner)getApplication()).isTeletextMode()) {
				ActivityHelper.openActivity(this, TeletextActivity.class, true, params);
			} else {
				ActivityHelper.openActivity(this, QuoteActivity.class, true, params);	
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a session, no views are built and control passes to screen 101.
		if (((MWinner)getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.adr);
			super.setPageId(31);
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "adr");
			
			listView = (ListView) findViewById(R.id.list_view_adr);

			LayoutInflater inflater = LayoutInflater.from(this);

			// Search Bar
			View header = inflater.inflate(R.layout.list_item_adr_header, null);
			// Views are looked up on the inflated header rather than the activity, because the
			// header is not part of the content view.
			searchInput = (EditText) header.findViewById(R.id.edit_text_input);
			searchInput.addTextChangedListener(textWatcher);
			searchInput.setOnKeyListener(this);

			this.methodHView = (TextView) header.findViewById(R.id.text_view_method_h);
			this.methodUView = (TextView) header.findViewById(R.id.text_view_method_u);
			this.lastUpdateHView = (TextView) header.findViewById(R.id.text_view_last_update_h);
			this.lastUpdateUView = (TextView) header.findViewById(R.id.text_view_last_update_u);
			
			// Header and footer are non-selectable, and both are added before setAdapter, as older
			// ListView versions require.
			listView.addHeaderView(header, null, false);
			
			// Exchange Rate
			View footer = inflater.inflate(R.layout.list_item_adr_footer, null);
			this.exchangeRateView = (TextView) footer.findViewById(R.id.text_view_exchange_rate);
			listView.addFooterView(footer, null, false);

			// The list and adapter exist before the request starts, so they are ready when the
			// reply arrives.
			items = new Vector();
			adapter = new AdrAdapter(this, items, appConfig, this);
			listView.setAdapter(adapter);
			
			progressDialog.show();
			dataRequest = new DataRequest(this);
			String sub = RequestBuilder.buildAdrRequest(appConfig.getLanguage());
			// This "27" is the request code that parseResponse and onDataLoaded check.
			dataRequest.execute(new String[] { "27", sub });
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
		
		// Only Enter on key-up in the search input is consumed, to hide the keyboard; all other
		// keys return false so default handling runs.
		if (v.getId() == R.id.edit_text_input && event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_ENTER) {
			ActivityHelper.hideKeyboard(this, searchInput);
		} else {
			result = false;
		}
		
		return result;
	}
}
