/*
 * Shows a spinner of industries and a list of the stocks in the chosen industry. onCreate checks
 * for a session, binds the spinner and list to adapters backed by the `industries` and `stocks`
 * Vectors, and sends request "5" for the industry list. When that reply reaches onDataLoaded, it
 * fills `industries`, restores the saved position and selects it in the spinner. onItemSelected
 * saves the position to preferences and sends request "15" for that industry's stocks; that reply
 * refills `stocks` and the delay and update labels. If the intent's bundle names an industry under
 * "industry_name", the industry reply also selects that industry and requests its stocks directly.
 */
package com.valletro.dzh;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConstants;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.StockAdapter;
import com.valletro.android.model.IndexItem;
import com.valletro.android.model.IndustryItem;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

/**
 * The industry top ten activity.
 */
public class IndustryTopTenActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	/** The list of industries. */
	private List industries;

	/** The list of stocks. */
	private List stocks;

	/** The adapter of stocks. */
	private StockAdapter stockAdapter;

	/** The adapter of types. */
	private ArrayAdapter typeAdapter;

	/** The text view of types. */
	private TextView typeTextView;

	/** The list view of stocks. */
	private ListView stockListView;

	/** The spinner of types. */
	private Spinner typeSpinner;
	
	/** The layout of type. */
	private View layoutTypeView;

	/** The method text view. */
	private TextView methodTextView;

	/** The last update text view. */
	private TextView lastUpdateTextView;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a session the screen hands off through ActivityHelper.openScreen and skips all
		// setup below, so every view, list and adapter field stays null.
		if (((MWinner) getApplication()).getSession() == null ) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.industry_top_ten);
			setupTitleBar();
	
			industries = new Vector();
			stocks = new Vector();
	
			// Each adapter wraps the same Vector the activity later clears and refills, so
			// onDataLoaded must change these lists in place and call notifyDataSetChanged;
			// assigning new lists would leave the adapters showing the old ones.
			stockAdapter = new StockAdapter(this, stocks, appConfig);
			stockListView = (ListView) findViewById(R.id.list_view_stock);
	
			stockListView.setAdapter(stockAdapter);
			stockListView.setOnItemClickListener(this);
			typeSpinner = (Spinner) findViewById( R.id.spinner_type);
			typeSpinner.setPromptId(AppConstants.promptIds[15]);
			typeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, industries);
			typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
			typeSpinner.setAdapter(typeAdapter);
			typeSpinner.setOnItemSelectedListener(this);
			layoutTypeView = findViewById(R.id.layout_type);
			// Clicks on the whole type row reach onClick, which opens the spinner, so the row acts
			// as the spinner's button.
			layoutTypeView.setOnClickListener(this);
	
			typeTextView = (TextView) findViewById(R.id.text_view_type);
			methodTextView = (TextView) findViewById(R.id.text_view_method);
			lastUpdateTextView = (TextView) findViewById(R.id.text_view_last_update);
	
			progressDialog.show();
			dataRequest = new DataRequest(this);
			// The reply comes back to onDataLoaded with request type "5".
			dataRequest.execute(new String[] { "5", RequestBuilder.buildIndustryListUrl(appConfig.getLanguage()) });
			super.trackPage( ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "industrytop10");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.layout_type:
			typeSpinner.performClick();
			break;
		default:
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		// Ignores negative positions, so only a real row opens a detail screen.
		if (position >= 0) {
			IndexItem item = (IndexItem) stockAdapter.getItem(position);

			Bundle bundle = new Bundle();
			bundle.putString("symbol", item.getSymbol());

			// Teletext mode decides which screen receives the symbol; both get it under the key
			// "symbol".
			if (((MWinner) getApplication()).isTeletextMode()) {
				ActivityHelper.openActivity(this, TeletextActivity.class, false, bundle);
			} else {
				ActivityHelper.openActivity(this, QuoteActivity.class, false, bundle);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The position is kept in appConfig and in the "MWinner" preferences under
		// "industry_top_ten_position", and commit writes it before the request starts, so the next
		// visit can restore it.
		appConfig.setIndustryPosition(position);
		SharedPreferences.Editor editor = getSharedPreferences("MWinner", MODE_PRIVATE).edit();
		editor.putInt("industry_top_ten_position", appConfig.getIndustryPosition());
		editor.commit();

		// The position indexes `industries` directly, which holds because the spinner's adapter is
		// backed by that same list.
		typeTextView.setText(((IndustryItem) industries.get(position)).getName());

		super.loadData(2, false);
		progressDialog.show();
		dataRequest = new DataRequest(this);
		// Request "15" carries the selected industry's code, and its reply is handled by the "15"
		// branch of onDataLoaded.
		dataRequest.execute(new String[] { "15",
				RequestBuilder.buildIndustryStocksUrl(appConfig.getLanguage(), ((IndustryItem) industries.get(position)).getCode()) });
		super.trackPage( ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "industrytop10");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
		// do nothing.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onDataLoaded(String requestType, List data) {
		if (requestType.equals("5")) {
			industries.clear();
			industries.addAll(data);
			if (industries.size() > 0) {
				int position = appConfig.getIndustryPosition();
				// Clamps a stale saved position when the list has shrunk: a saved 7 with only 5
				// industries becomes 0.
				if (position > industries.size() - 1) {
					position = 0;
				}
				typeTextView.setText(((IndustryItem) industries.get(position)).getName());

				typeAdapter.notifyDataSetChanged();
				// The adapter is notified before setSelection so that the position exists in the
				// spinner; the selection reaches onItemSelected, which is where stock requests are
				// sent.
				typeSpinner.setSelection(position);
			}
			
			// With a bundle, the industry is found by matching names. If nothing matches, index
			// stays 0 and typeCode stays empty, yet the label still shows the passed name.
			if (getIntent().getBundleExtra("bundle") != null) {
				Bundle bundle = getIntent().getBundleExtra("bundle");

				if (bundle != null) {
					int index = 0;
					String typeCode = "";
					String typeName = bundle.getString("industry_name");
					IndustryItem item = null;

					if (industries != null) {
						for (int i = 0; i < industries.size(); i++) {
							item = (IndustryItem) industries.get(i);

							if (typeName.equals(item.getName())) {
								index = i;
								typeCode = item.getCode();
								break;
							}
						}
					}
					typeSpinner.setSelection(index);
					typeTextView.setText(typeName);

					progressDialog.show();
					dataRequest = new DataRequest(IndustryTopTenActivity.this);
					dataRequest.execute(new String[] { "15",
							RequestBuilder.buildIndustryStocksUrl(appConfig.getLanguage(), typeCode) });
				}
			}
		} else if (requestType.equals("15")) {
			// The list is cleared before the null and size checks, so an empty or null reply
			// leaves the stock list empty rather than stale.
			stocks.clear();
			if (data != null && data.size() > 0) {
				stocks.addAll(data);
			}

			if (stocks.size() > 0) {
				// Only the first stock's quote type sets the label for the whole list: "D" shows
				// the 15-minute delay text, and any other value shows real-time by request.
				if (((IndexItem) stocks.get(0)).getQuoteType().equals("D")) {
					methodTextView.setText(R.string.delay_15_mins);
				} else {
					methodTextView.setText(R.string.real_time_by_request);
				}

				// Recomputed only when there are stocks, so an empty reply keeps the previous
				// method and update labels.
				lastUpdateTextView.setText(ActivityHelper.getLastUpdateTime(stocks));
			}

			stockAdapter.notifyDataSetChanged();
		}
	}
}
