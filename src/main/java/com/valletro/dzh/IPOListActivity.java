/*
 * Shows one of three IPO lists, chosen by "page_id" in the launching intent's "bundle" extra,
 * fetched with a DataRequest and drawn by an IpoAdapter over the shared items list. onCreate picks
 * the layout and the request key from pageId. parseResponse turns the raw reply for keys 31 to 33
 * into IpoItem objects, and onDataLoaded replaces the contents of items in place and notifies the
 * adapter. On the listed-IPO page (37) the list header also holds three sort headers: a click
 * flips that header's direction flag, sorts items with a comparator built on this activity, and
 * highlights the clicked header.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.IpoAdapter;
import com.valletro.android.model.IpoItem;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class IPOListActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener, Filter.FilterListener {
	private EditText searchInput;
	private ListView listView;
	private TextView lastUpdateText, methodText;
	private CheckedTextView sortDateView, sortFirstDayView, sortAccPerchangeView;
	private TextView industryNameView;
	/**
	 * The adapter is given this same list instance in onCreate, and loading and sorting change it
	 * in place instead of reassigning it, so the adapter always shows the current rows.
	 */
	private List items;
	IpoAdapter adapter;
	/**
	 * Stays 0 when the intent has no "bundle" extra, because the default of 35 applies only when
	 * the bundle exists but lacks "page_id". With 0 the ipos layout is used and the request switch
	 * in onCreate matches no case.
	 */
	private int pageId;

	// Sorting variables
	boolean sortDateAscending = true;
	/**
	 * Each direction flag is flipped on every click of its own header before sorting. Clicking a
	 * different header leaves the other flags as they were.
	 */
	boolean sortFirstDayAscending = true;
	boolean sortAccPerchangeAscending = true;
	
	/**
	 * Bound to this activity and attached to the search field of the list header in onCreate.
	 */
	private TextWatcher searchWatcher = new SearchTextWatcher(this);
	
	/**
	 * Rows are indexed by getThemeIndex(), so the theme must be 0 or 1. Columns 0 to 2 are the
	 * date, first-day and accumulated headers, from left to right.
	 */
	private static int[][] sortArrows = new int[][] {
			{R.drawable.left, R.drawable.center, R.drawable.right},
			{R.drawable.left_dark, R.drawable.center_dark, R.drawable.right_dark}
		};
		/**
		 * Same row and column layout as sortArrows; these are the backgrounds for the currently
		 * selected sort header.
		 */
		private static int[][] sortArrowsActive = new int[][] {
			{R.drawable.left_pass, R.drawable.center_pass, R.drawable.right_pass},
			{R.drawable.left_pass_dark, R.drawable.center_pass_dark, R.drawable.right_pass_dark}
		};
	
	/**
	 * Gives the header matching id the active background and the other two the plain one, using
	 * the theme row from appConfig; any other id leaves all three backgrounds unchanged.
	 */
	private void updateSortArrows(int id) {
		switch (id){
		case R.id.ipo_sort_type_list_date: sortDateView.setBackgroundResource(sortArrowsActive[appConfig.getThemeIndex()][0]); sortFirstDayView.setBackgroundResource(sortArrows[appConfig.getThemeIndex()][1]); sortAccPerchangeView.setBackgroundResource(sortArrows[appConfig.getThemeIndex()][2]); break;
		case R.id.ipo_sort_type_first_day: sortDateView.setBackgroundResource(sortArrows[appConfig.getThemeIndex()][0]); sortFirstDayView.setBackgroundResource(sortArrowsActive[appConfig.getThemeIndex()][1]); sortAccPerchangeView.setBackgroundResource(sortArrows[appConfig.getThemeIndex()][2]); break;
		case R.id.ipo_sort_type_acc_perchange: sortDateView.setBackgroundResource(sortArrows[appConfig.getThemeIndex()][0]); sortFirstDayView.setBackgroundResource(sortArrows[appConfig.getThemeIndex()][1]); sortAccPerchangeView.setBackgroundResource(sortArrowsActive[appConfig.getThemeIndex()][2]); break;
		}
	}

	/**
	 * Parses the raw IPO response into a list of items
	 * @param key Request key
	 * @param message Raw response
	 * @return The parsed items, or null for keys not handled here
	 */
	@Override
	public final List parseResponse(String key, String message) {
		// Stays null for any key other than 31, 32 or 33, so such replies yield no list at all.
		List<IpoItem> ipos = null;
		
		if (key.equals("31") || key.equals("32") || key.equals("33")) {
			ipos = new Vector<IpoItem>();
			
			// A reply of exactly "1" or "2" produces an empty list rather than null, so
			// onDataLoaded still clears the rows on screen.
			if (!message.equals("1") && !message.equals("2")) {
					// Everything after the last '#' is dropped. For example, "T#D|r1|r2#x" becomes
					// "T#D|r1|r2" and splits into "T#D", "r1" and "r2".
					int lastIndex = message.lastIndexOf("#");
					if (lastIndex != -1) {
						message = message.substring(0, lastIndex);
					}
					
					Tokenizer ss = StringSplitter.split(message, "|");	
					
					String updateTime = "";
					String methodCode = "";
					
					// For key 33 the first token is a title, not a row: in the example above "T#D"
					// gives updateTime "T" and methodCode "D", and only "r1" and "r2" become
					// items.
					if (key.equals("33")) {
						Tokenizer topTitle = StringSplitter.split(ss.nextToken(), "#");
						updateTime = topTitle.nextToken();
						methodCode = topTitle.nextToken();
					}
					
					// Every remaining token becomes one IpoItem built from the token and the key.
					// Keys 31 and 32 leave the update time and method code as empty strings.
					while (ss.hasMoreTokens()) {
						String token = ss.nextToken();
						IpoItem newIpo = new IpoItem(token, key);
						newIpo.setUpdateTime(updateTime);
						newIpo.setMethodCode(methodCode);
						ipos.add(newIpo);
					}
									
				}
		}
		
		return ipos;
	}
	
	/**
	 * Call this method when a list items are loaded
	 * @param key Request key
	 * @param list Loaded items
	 */
	@Override
	public final void onDataLoaded(String key, List list) {	
		// Replies for other keys are ignored and the list is left as it was.
		if (key.equals("31") || key.equals("32") || key.equals("33")) {
			items.clear();
			items.addAll(list);
			
			// Update method and time
			if (key.equals("33") && items.size() > 0) {
				// parseResponse gives every item of one reply the same update time and method
				// code, so reading them from the first item is enough.
				IpoItem item = (IpoItem)items.get(0);
				// A method code of "D" shows the delayed-quote label; any other code shows the
				// real-time label.
				if (item.getMethodCode().equals("D")) {
					methodText.setText(R.string.delay_15_mins);
				} else {
					methodText.setText(R.string.real_time_request);
				}
				lastUpdateText.setText(item.getUpdateTime());
			}
			
			adapter.notifyDataSetChanged();			
		}
	}
	
	@Override
	public void onClick(View v) {
		Bundle info = null;
		switch (v.getId()) {
		case R.id.ipo_sort_type_list_date: {
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "listedipo_date");
			// Flips the direction first, so the first click after the activity starts sets it to
			// false.
			if (sortDateAscending){
				sortDateAscending = false;
	        }else{
	        	sortDateAscending = true;
	        }
			// Sorts the live list that the adapter shares, then notifies it and highlights this
			// header.
			Comparator comparator = new ListedDateComparator(this); 
	        Collections.sort (items, comparator);
	        adapter.notifyDataSetChanged();
	        updateSortArrows(R.id.ipo_sort_type_list_date);
	        return;
			}
		case R.id.ipo_sort_type_first_day: {
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "listedipo_perform");
			if (sortFirstDayAscending){
				sortFirstDayAscending = false;
	        }else{
	        	sortFirstDayAscending = true;
	        }
			Comparator comparator = new FirstDayPerformComparator(this); 
	        Collections.sort (items, comparator);
	        adapter.notifyDataSetChanged();
	        updateSortArrows(R.id.ipo_sort_type_first_day);
	        return;
		}
		case R.id.ipo_sort_type_acc_perchange: {
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "listedipo_accperform");
			if (sortAccPerchangeAscending){
				sortAccPerchangeAscending = false;
	        }else{
	        	sortAccPerchangeAscending = true;
	        }
			Comparator comparator = new AccPerformComparator(this); 
	        Collections.sort (items, comparator);
	        adapter.notifyDataSetChanged();
	        updateSortArrows(R.id.ipo_sort_type_acc_perchange);
	        return;
		}
		
		case R.id.layout_ipo_desp: {
			// The row's tag must be a non-null String; it is trimmed and passed on as "symbol".
			String symbol = ((String)v.getTag()).trim();
			info = new Bundle();
			info.putString("symbol", symbol);
			// In teletext mode the symbol opens TeletextActivity; otherwise it opens
			// QuoteActivity.
			if (((MWinner)getApplication()).isTeletextMode()) {
				ActivityHelper.openActivity(this, TeletextActivity.class, false, info);	
			} else {
				ActivityHelper.openActivity(this, QuoteActivity.class, false, info);
			}
			return;															
			}
			case R.id.text_view_industry_name: {
				// v itself carries this id, so the lookup returns v, and its text becomes
				// "industry_name" for IndustryTopTenActivity.
				industryNameView = (TextView) v.findViewById(R.id.text_view_industry_name);
				String industryName = industryNameView.getText().toString();
				info = new Bundle();
				info.putString("industry_name", industryName);
				ActivityHelper.openActivity(this, IndustryTopTenActivity.class, false, info);						
			return;
		}
		case R.id.button_title_bar_back: {
			// Only when the launch bundle has "page_no" equal to -1 does back open screen 0 here;
			// otherwise the back click falls through to the base handler.
			if(getIntent().getBundleExtra("bundle")!=null && getIntent().getBundleExtra("bundle").getInt("page_no")==-1){
				ActivityHelper.openScreen(this, 0, true);
				return;
			}
		}
								
		}
		// Reached by every click not returned from above, including other back presses.
		super.onClick(v);
	}
	
	/**
	 * Filter results need no action here; the method only completes the listener interface.
	 */
	@Override
	public void onFilterComplete(int count) {
		
	}

	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// Without a session, screen 101 is opened and no views, list or request are set up.
		if (((MWinner)getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else { 
			Bundle info = getIntent().getBundleExtra("bundle");
			if (info != null) {
				pageId = info.getInt("page_id", 35);
			}
			
			// Page 37 uses a layout of its own; every other pageId, 0 included, uses the common
			// ipos layout.
			if(pageId==37){
				setContentView(R.layout.listed_ipos);
			}else{
				setContentView(R.layout.ipos);
			} 
			
			super.setPageId(pageId);
			
			listView = (ListView)findViewById(R.id.list_view_ipo);
			
			// Add view to list view header
			View listHeader = LayoutInflater.from(this).inflate(R.layout.list_item_ipo_header, null);		
			// Edit text when user input
			searchInput = (EditText)listHeader.findViewById(R.id.edit_text_input);
			// The watcher and the key listener both act on the search field inside the list
			// header.
			searchInput.addTextChangedListener(searchWatcher);
			searchInput.setOnKeyListener(this);
			
			// The sort and data-type rows are shown only on page 37; on other pages the sort views
			// and the method and update text views stay null.
			if (pageId == 37) {
				listHeader.findViewById(R.id.ipo_sort_type).setVisibility(View.VISIBLE);
				listHeader.findViewById(R.id.ipo_data_type).setVisibility(View.VISIBLE);
				
				methodText = (TextView) listHeader.findViewById(R.id.text_view_method);
				lastUpdateText = (TextView) listHeader.findViewById(R.id.text_view_last_update);
				
				sortDateView = (CheckedTextView)listHeader.findViewById(R.id.ipo_sort_type_list_date);
		        sortDateView.setOnClickListener(this);
		        sortFirstDayView = (CheckedTextView)listHeader.findViewById(R.id.ipo_sort_type_first_day);
		        sortFirstDayView.setOnClickListener(this);
		        sortAccPerchangeView = (CheckedTextView)listHeader.findViewById(R.id.ipo_sort_type_acc_perchange);
		        sortAccPerchangeView.setOnClickListener(this);
		        // The date header starts highlighted before any sort click.
		        updateSortArrows(R.id.ipo_sort_type_list_date);
			}
			// The header is added before setAdapter, which older Android versions require.
			listView.addHeaderView(listHeader);
			
			
			items = new Vector<IpoItem>();		
			// The adapter gets this activity both as context and as listener, plus the theme index
			// and pageId, and shares the items list.
			adapter = new IpoAdapter(this, items, appConfig, this,appConfig.getThemeIndex(),pageId);		
			listView.setAdapter(adapter);
			progressDialog.show();
			dataRequest = new DataRequest(this);
			// Request keys: page 35 sends 31, page 36 sends 32, page 37 sends 33. parseResponse and
			// onDataLoaded accept only these keys.
			switch (pageId) {
			case 35: {
				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "currentipo");
				dataRequest.execute(new String[] {"31",
					RequestBuilder.getCurrentIpoUrl(appConfig.getLanguage())});
				break;
				}
			case 36: {
				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "upcomingipo");
				dataRequest.execute(new String[] {"32",
						RequestBuilder.getUpcomingIpoUrl(appConfig.getLanguage())});
				break;
			}
			case 37: {
				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "listedipo_date");
				dataRequest.execute(new String[] {"33",
						RequestBuilder.getListedIpoUrl(appConfig.getLanguage())});
				break;
				}
			}
			
		}
	}
	
	@Override
	protected void onDestroy() {
		// Only delegates to the base class; nothing in this activity needs releasing.
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returns true only for the Enter key-up in the search field, after hiding the keyboard;
		// every other key stays unhandled so normal typing reaches the field.
		boolean handled = false;
		
		if (v.getId() == R.id.edit_text_input) {
			if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
				ActivityHelper.hideKeyboard(this, searchInput);
				handled = true;
			}
		}
		
		return handled;
	}

}
