/*
 * Lists the member stocks of a chosen index, industry or ETF group, with pageId 8, 9 or 10
 * choosing which of the three. onCreate requests the list of groups under tag "6", "5" or "7", and
 * onDataLoaded fills the spinner and selects the saved position. When the spinner reports a
 * selection, onItemSelected stores the position and requests that group's members under tag "8".
 * That second response fills stocks, which StockAdapter reads, and sets the delay and last-update
 * labels. typeItems and stocks are filled in place, so the adapters built on them only need a
 * notify.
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

import com.valletro.android.AppConstants;
import com.valletro.android.RequestBuilder;
import com.valletro.android.ActivityHelper;
import com.valletro.android.adapter.StockAdapter;
import com.valletro.android.model.Category;
import com.valletro.android.model.IndexItem;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

public class ConstituentsActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	private ListView stockListView;
	private StockAdapter stockAdapter;
	private View typeLayout;
	private TextView typeText;
	private TextView lastUpdateText;
	private TextView methodText;
	
	private Spinner typeSpinner;
	private ArrayAdapter spinnerAdapter;
	
	/**
	 * 8 = index, 9 = industry, 10 = ETF; also indexes AppConstants.promptIds for the spinner
	 * prompt and the title.
	 */
	private int pageId;

	private List<IndexItem> stocks;
	private List<Category> typeItems;

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public final void onDataLoaded(String id, List data) {
		// Tags 5, 6 and 7 are the group lists requested in onCreate for the industry, index and
		// ETF pages.
		if (id.equals("5") || id.equals("6") || id.equals("7")) {
			typeItems.clear();
			typeItems.addAll(data);
			
			// Falls back to the first group when the stored position is past the end; for example,
			// a saved position of 7 with only 5 groups gives 0.
			int position = 0;
			
			if (typeItems.size() > 0) {
				if (id.equals("5")) {			// industry constituents
					position = appConfig.getIndustryConstituentsPosition();
					if (position > typeItems.size() - 1) {
						position = 0;
					}
				} else if (id.equals("6")) {	// index constituents
					position = appConfig.getIndexConstituentsPosition();
					if (position > typeItems.size() - 1) {
						position = 0;
					}
				} else if(id.equals("7")) {
					position = appConfig.getEtfPosition();
					if (position > typeItems.size() - 1) {
						position = 0;
					}
				}
				typeText.setText(((Category) typeItems.get(position)).getName());
				spinnerAdapter.notifyDataSetChanged();
				// When the spinner reports this selection, onItemSelected requests the members of
				// that group.
				typeSpinner.setSelection(position);
			}
		} else if (id.equals("8")) {
			stocks.clear();
			// A null or empty response leaves the list empty, and the labels below keep their
			// earlier text.
			if (data != null && data.size() > 0) {
				stocks.addAll(data);
			}
			
			if (stocks.size() > 0) {
				// The first stock's quote type sets the label for the whole list: "D" shows the
				// 15-minute delay text, and any other value shows the real-time text.
				if (stocks.get(0).getQuoteType().equals("D")) {
					methodText.setText(R.string.delay_15_mins);
				} else {
					methodText.setText(R.string.real_time_by_request);
				}
				lastUpdateText.setText(ActivityHelper.getLastUpdateTime(stocks));
			}
			stockAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// pos indexes typeItems, the same list the spinner adapter shows.
		typeText.setText(((Category) typeItems.get(pos)).getName());
		super.loadData(2, false);
		
		progressDialog.show();
		dataRequest = new DataRequest(this);
		
		// Each page saves the chosen position both in appConfig and in the "MWinner" preferences
		// so onDataLoaded can preselect it later, then requests the group's members under tag 8;
		// commit() writes synchronously before the request starts.
		switch (pageId) {
		case 8:			// index constituents setting
			appConfig.setIndexConstituentsPosition(pos);
			
			SharedPreferences.Editor indexEditor = this.getSharedPreferences("MWinner", MODE_PRIVATE).edit();
			
			indexEditor.putInt("index_constituents_position", appConfig.getIndexConstituentsPosition());
			indexEditor.commit();
			
			dataRequest.execute(new String[] {
					"8",
					RequestBuilder.indexConstituents(
							(MWinner) super.getApplication(),
							appConfig.getLanguage(),
							((Category) typeItems.get(pos)).getId())
			});
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "indexconstituents");

			break;
		case 9:			// industry constituents setting
			appConfig.setIndustryConstituentsPosition(pos);
			
			SharedPreferences.Editor industryEditor = this.getSharedPreferences("MWinner", MODE_PRIVATE).edit();
			
			industryEditor.putInt("industry_constituents_position", appConfig.getIndustryConstituentsPosition());
			industryEditor.commit();
			
			dataRequest.execute(new String[] {
					"8",
					RequestBuilder.industryConstituents(
							(MWinner) super.getApplication(),
							appConfig.getLanguage(),
							((Category) typeItems.get(pos)).getId())
			});
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "industryconstituents");
			break;
		case 10:		// ETF setting
			appConfig.setEtfPosition(pos);
			
			SharedPreferences.Editor etfEditor = this.getSharedPreferences("MWinner", MODE_PRIVATE).edit();
			
			etfEditor.putInt("etf_position", appConfig.getEtfPosition());
			etfEditor.commit();
			
			dataRequest.execute(new String[] {
					"8",
					RequestBuilder.etfConstituents(
							(MWinner) super.getApplication(),
							appConfig.getLanguage(),
							((Category) typeItems.get(pos)).getId())
			});
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "etfs");
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = null;
		MWinner app = (MWinner) getApplication();

		// Reads from the adapter only for a non-negative position.
		if (position >= 0) {
			IndexItem item = (IndexItem) stockAdapter.getItem(position);
			
			bundle = new Bundle();
			bundle.putString("symbol", item.getSymbol());
			
			// In teletext mode the symbol goes to TeletextActivity instead of QuoteActivity.
			if (app.isTeletextMode()) {
				ActivityHelper.openActivity(this, TeletextActivity.class, false, bundle);
			} else {
				ActivityHelper.openActivity(this, QuoteActivity.class, false, bundle);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// Tapping the visible type row opens the spinner's dropdown.
		case R.id.layout_type:
			typeSpinner.performClick();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		MWinner app = (MWinner) getApplication();

		if (app.getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.constituent);
			
			Bundle b = getIntent().getBundleExtra("bundle");
			
			if (b != null) {
				// A bundle without page_id gives the industry page (9); with no bundle at all,
				// pageId stays 0, which matches no case in the switch below, so no group list is
				// requested.
				pageId = b.getInt("page_id", 9);
			}
			
			super.setPageId(pageId);
	
			typeItems = new Vector<Category>();
			stocks = new Vector<IndexItem>();
			// The adapter is handed stocks itself, so the clear and addAll calls in onDataLoaded
			// show up without a new adapter.
			stockAdapter = new StockAdapter(
					this,
					stocks,
					appConfig);
			
			stockListView = (ListView) findViewById(R.id.list_view_stock);
			stockListView.setAdapter(stockAdapter);
			stockListView.setOnItemClickListener(this);
			
			typeSpinner = (Spinner) findViewById(R.id.spinner_type);
			// pageId must be a valid index into promptIds.
			typeSpinner.setPromptId(AppConstants.promptIds[pageId]);
			setTitleText(getString(AppConstants.promptIds[pageId]));
			spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, typeItems);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(spinnerAdapter);
			typeSpinner.setOnItemSelectedListener(this);
			
			typeLayout = findViewById(R.id.layout_type);
			typeLayout.setOnClickListener(this);
			
			typeText = (TextView) findViewById(R.id.text_view_type);
			
			methodText = (TextView) findViewById(R.id.text_view_method);
			lastUpdateText = (TextView) findViewById(R.id.text_view_last_update);

			progressDialog.show();
			dataRequest = new DataRequest(this);
	
			// Only the group list is requested here; the members follow once a group is selected.
			switch (pageId) {
			case 8:
				dataRequest.execute(new String[] {
						"6",
						RequestBuilder.indexList(appConfig.getLanguage())
				});
				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "indexconstituents");
				break;
			case 9:
				dataRequest.execute(new String[] {
						"5",
						RequestBuilder.buildIndustryListUrl(appConfig.getLanguage())
				});
				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "industryconstituents");
				break;
			case 10:
				dataRequest.execute(new String[] {
						"7",
						RequestBuilder.etfList(appConfig.getLanguage())
				});
				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "etfs");
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
