/*
 * Shows market index lists for Hong Kong, China and world markets, and a CSI page in a WebView,
 * switching between them from a market menu bar. Changing market cancels any running DataRequest
 * and starts a new one with key "21", passing marketIndex + 1 as the market. onDataLoaded then
 * fills either a flat IndicesAdapter or, in world mode, a GroupedIndicesAdapter with one section
 * per region listed in world_indices_order. The marketIndex, worldMode, lowHighColumn and
 * showingList fields are shared by several handlers, and worldMode is set just after the request
 * starts. The last-column header switches every adapter between two column pairs.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConstants;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.GroupedIndicesAdapter;
import com.valletro.android.adapter.IndicesAdapter;
import com.valletro.android.model.IndexItem;
import com.valletro.android.view.IndicesMarketMenuBar;
import com.valletro.trinity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class IndicesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Maps region to its list of IndexItem; rebuilt from scratch on every world-mode load.
	 */
	private Map indexGroups;
	private ListView listView;
	private GroupedIndicesAdapter groupedAdapter;
	/**
	 * One adapter per world section, in world_indices_order order; updateColumnValues walks this
	 * array in world mode.
	 */
	private IndicesAdapter[] indicesAdapters;
	private IndicesAdapter adapter;
	private List items;
	private View subTitleLayout;
	private View listItemLayout;
	private TextView lastUpdateText, methodText, lastColumnText;
	private WebView csiWebView;
	private IndicesMarketMenuBar menuBar;
	
	// Display state
	private boolean showingList = true;
	/**
	 * True while the last column shows change and percent change; the next header click then
	 * switches to low/high.
	 */
	private boolean lowHighColumn = true;
	private boolean worldMode = false;
	private String sortCode = "1";//data sequence 
	/**
	 * 0 is Hong Kong, 1 China, 2 world and 3 CSI. The request sends marketIndex + 1, so Hong Kong
	 * sends "1".
	 */
	private int marketIndex = 0;
	/**
	 * Appended to the tracking prefix whenever a market change is tracked.
	 */
	String pageKey = "hkindices";
	
	/**
	 * Only regions named in world_indices_order get a section, in that order; items whose region
	 * is not listed there are grouped but never shown.
	 */
	private void buildIndexGroups() {
		String[] worldIndicesOrder = getResources().getStringArray(R.array.world_indices_order);		
		indicesAdapters = new IndicesAdapter[worldIndicesOrder.length];
		for(int i = 0; i < worldIndicesOrder.length; i++) {
			String country = worldIndicesOrder[i];
			indicesAdapters[i] = new IndicesAdapter(this, (List)indexGroups.get(country), appConfig, true);
			groupedAdapter.addSection(country, indicesAdapters[i]);
		}
	}
	
	/**
	 * Only two transitions exist: the CSI tab while the list is shown, and a market tab while the
	 * web view is shown. Any other combination changes nothing.
	 */
	private void toggleCsiView(int id) {
		if (showingList && id == R.id.textView_csi) {
			// Show web view									
			subTitleLayout.setVisibility(View.GONE);
			listItemLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			csiWebView.setVisibility(View.VISIBLE);
			showingList = false;
		} else if (!showingList && (id == R.id.textView_hongkong || id == R.id.textView_china || id == R.id.textView_world)) {
			// Hide web view
			csiWebView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			subTitleLayout.setVisibility(View.VISIBLE);
			listItemLayout.setVisibility(View.VISIBLE);
			showingList = true;
		}
	}
	
	/**
	 * Applies the column pair to the flat adapter, or in world mode to every section adapter
	 * before notifying the grouped one.
	 */
	private void updateColumnValues(int fromColumn, int toColumn) {
		if (!worldMode) {
			adapter.setColumns(fromColumn, toColumn);
			adapter.notifyDataSetChanged();
		} else {
			IndicesAdapter[] adapters = indicesAdapters;
			int count = adapters.length;
			
			for (int i = 0; i < count; i++) {
				IndicesAdapter ia = adapters[i];
				ia.setColumns(fromColumn, toColumn);
			}
			groupedAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Call this method when data is loaded
	 * 
	 * @param key Identify data
	 * @param message Data
	 */
	@Override
	public final void onDataLoaded(String key, List message) {
		// Replies for other keys are ignored.
		if (key.equals("21")) {
		
			// worldMode is read when the reply arrives, so it reflects the last market clicked.
			if (!worldMode) {
				items.clear();
				if (message != null && message.size() > 0) {
					items.addAll(message);
				}
				// A new flat adapter is built on every load and set on the list, replacing any
				// grouped adapter.
				adapter = new IndicesAdapter(this, items, appConfig, false);
				lastUpdateText.setText(ActivityHelper.getLastUpdateTime(items));
				listView.setAdapter(adapter);				
				adapter.notifyDataSetChanged();
			} else {
				items.clear();
				if (message != null && message.size() > 0) {
					items.addAll(message);
				}
				groupedAdapter = new GroupedIndicesAdapter(this);
				listView.setAdapter(groupedAdapter);
				// Groups items by region in reply order; for example regions A, B, A give A with
				// the first and third items and B with the second.
				indexGroups = new HashMap();
				if (message != null) {	
					for (int i = 0; i < message.size(); i++) {
						IndexItem index = (IndexItem)message.get(i);
						String country = index.getRegion();
						if (!indexGroups.containsKey(country)) {
							List group = new ArrayList();
							group.add(index);
							indexGroups.put(country, group);
						} else {
							List group = (List)indexGroups.get(country);
							group.add(index);
						}
					}
				}					
				buildIndexGroups();
				lastUpdateText.setText(ActivityHelper.getLastUpdateTime(items));					
				groupedAdapter.notifyDataSetChanged();
			}
			// Update market method
			switch (marketIndex) {
			case 0: methodText.setText(R.string.indices_method_hong_kong); break;
			case 1: methodText.setText(R.string.indices_method_china); break;
			case 2: methodText.setText(R.string.indices_method_world); break;
			}	
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, including back, which then returns here
		// with nothing more to do.
		super.onClick(v);
		boolean requestFlag = false;
		boolean csiFlag = false;
		switch (v.getId()) {
			case R.id.text_view_last_column: {
				if (lowHighColumn) {
					// Switching to low/high calls setColumns(0, 4) and switching back calls
					// setColumns(4, 0), and the header text is updated to match.
					updateColumnValues(0, 4);
					lastColumnText.setText(R.string.table_low_high);
					lowHighColumn = false;
				} else {
					updateColumnValues(4, 0);
					lastColumnText.setText(R.string.table_chg_pctchg);
					lowHighColumn = true;
				}
				break;
			}
			case R.id.button_title_bar_back: return;
			case R.id.button_refresh: {
				// On the CSI tab, refresh reloads the page and the CSI tab stays selected. On other
				// tabs refresh does nothing here.
				if (marketIndex == 3) {
					csiWebView.loadUrl(RequestBuilder.getCsiUrl(appConfig.getLanguage(), appConfig.getThemeIndex(), appConfig.getColorMode()));	
					pageKey = "csiindices";
					csiFlag = true;
					requestFlag = true;
					break;
				}
				return;
			}
			case R.id.textView_china: {
				marketIndex = 1;
				pageKey = "cnindices";
				requestFlag = true;
				break;
			}
			case R.id.textView_hongkong: { 
				marketIndex = 0;
				pageKey = "hkindices";
				requestFlag = true;
				break;
			}
			case R.id.textView_world: {
				marketIndex = 2;
				pageKey = "otherindices";
				requestFlag = true;
				break;
			}
			case R.id.textView_csi: {
				marketIndex = 3;
				csiWebView.loadUrl(RequestBuilder.getCsiUrl(appConfig.getLanguage(), appConfig.getThemeIndex(), appConfig.getColorMode()));
				pageKey = "csiindices";
				requestFlag = true;
				csiFlag = true;
				break;
			}
		}

	// Tracking is sent only for clicks that set requestFlag; the CSI tab and CSI refresh pass
	// csiFlag as true.
	if (requestFlag) {
		super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, csiFlag, true) + pageKey);
		super.loadData(2, false);
	}

	// Any click except the column header, while not on CSI, cancels the pending request and asks
	// for the current market again. worldMode follows the clicked id.
	if (v.getId() != R.id.text_view_last_column && marketIndex != 3) {
		// toggleCsiView runs before the new request, so the list is visible again when a market
		// tab is clicked while the web view is shown.
		toggleCsiView(v.getId());
		// Reset the last column header
		lastColumnText.setText(R.string.table_chg_pctchg);
		lowHighColumn = true;
		menuBar.selectMarket(marketIndex);
		// Apply the new market request
		if (dataRequest != null) {
			// Any request still running is cancelled before it is replaced.
			dataRequest.cancel(true);
		}
		progressDialog.show();
		dataRequest = new DataRequest(this);
		dataRequest.execute(new String[] {"21",
				RequestBuilder.getIndicesUrl((MWinner)super.getApplication(), String.valueOf(marketIndex + 1), sortCode, appConfig.getLanguage())});
		// Only the world tab turns on grouped display; every other click in this branch turns it
		// off.
		if (v.getId() == R.id.textView_world) {
			worldMode = true;
		} else {
			worldMode = false;
		}
	} else if (marketIndex == 3) {
		// On CSI no data request is made; the web view loaded in the switch above is the content.
		toggleCsiView(v.getId());
		// Reset the last column header
		lastColumnText.setText(R.string.table_chg_pctchg);
		lowHighColumn = true;
		menuBar.selectMarket(marketIndex);
	}
   }
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The layout is set before the session check, unlike the IPO screen.
		setContentView(R.layout.indices);
		
		if (((MWinner)getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			super.setPageId(3);
			
			items = new Vector();
			listView = (ListView)findViewById(R.id.list_view_indices);
			listView.setOnItemClickListener(this);
			methodText = (TextView)findViewById(R.id.text_view_method);
			lastUpdateText = (TextView)findViewById(R.id.text_view_last_update);
			menuBar = (IndicesMarketMenuBar)findViewById(R.id.layout_indices_menu_bar);
			menuBar.setOnClickListener(this);
			lastColumnText = (TextView)findViewById(R.id.text_view_last_column);
			lastColumnText.setOnClickListener(this);
			subTitleLayout = findViewById(R.id.layout_sub_title);
			listItemLayout = findViewById(R.id.layout_list_item_indices);
			csiWebView = (WebView)findViewById(R.id.webview_csi);
			// The web view background follows the theme index through
			// AppConstants.BACKGROUND_COLORS.
			csiWebView.setBackgroundColor(this.getResources().getColor(AppConstants.BACKGROUND_COLORS[appConfig.getThemeIndex()]));
			csiWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			progressDialog.show();
			dataRequest = new DataRequest(this);
			// The first request uses the starting values, so Hong Kong ("1") with sort code "1".
			dataRequest.execute(new String[] {"21",
					RequestBuilder.getIndicesUrl((MWinner)super.getApplication(), String.valueOf(marketIndex + 1), sortCode, appConfig.getLanguage())});
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, false, true) + pageKey);
		}
	}
	
	/**
	 * Opens the chart of the clicked Hong Kong or China index
	 * @param adapterView Adapter View
	 * @param view Clicked view
	 * @param position Clicked position (index)
	 * @param id The clicked id
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		if (position >= 0) {
			Bundle info;
			// If it is China or HK stock
			if (marketIndex == 0 || marketIndex == 1) {
				// The list view has no header, so position indexes items directly.
				IndexItem indexItem = (IndexItem)items.get(position);
				info = new Bundle();
				switch (marketIndex) {
				// Hong Kong symbols get the ".HK" suffix; China symbols are passed unchanged.
				case 0: info.putString("symbol", indexItem.getSymbol()+ ".HK"); break;
				case 1: info.putString("symbol", indexItem.getSymbol()); break;
				}
				ActivityHelper.openActivity(this, StockChartActivity.class, false, info);
			}
		}
	}
}
