/*
 * Shows one month's corporate events grouped by date on one tab, and result announcements for a
 * searched symbol on the other. onCreate and the month spinner send tag "37" requests, and the
 * Enter key in the search box sends tag "38". parseResponse turns each body into CorporateEvent
 * objects, and onDataLoaded builds the views from them. For tag 37 the events are grouped into one
 * CorporateEventAdapter per date inside a GroupedIndicesAdapter, and the list scrolls to today's
 * entries. For tag 38 a header with the first item's header and last-update text sits above a
 * single adapter; eventType, set by showTab, and query go into every request.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valletro.android.AppConstants;
import com.valletro.android.RequestBuilder;
import com.valletro.android.ActivityHelper;
import com.valletro.android.adapter.CorporateEventAdapter;
import com.valletro.android.adapter.GroupedIndicesAdapter;
import com.valletro.android.model.CorporateEvent;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CorporateEventsActivity extends BaseActivity implements View.OnKeyListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	private int eventType = 1;					// 1 = corporateevent, 2 = resultannoucement
	/**
	 * Index into months; 3 is the current month, because months runs from three months before to
	 * three after it.
	 */
	private int selectedMonthIndex = 3;
	/**
	 * Row to scroll the event list to; computeScrollPosition adds to it, and it is set back to 0
	 * when another month is chosen.
	 */
	private int scrollPosition;
	
	private ToggleButton allEventsButton;
	private ToggleButton resultAnnounceButton;

	private View allEventsLayout;
	private View resultAnnounceLayout;

	private View typeLayout;
	private TextView raTitleText;
	private TextView allEventsText;
	private TextView resultAnnounceText;
	private TextView monthText;
	private Spinner monthSpinner;
	private List months;
	private ArrayAdapter monthAdapter;
	private ListView resultListView;
	private ListView eventListView;
	private GroupedIndicesAdapter eventsSectionAdapter;
	
	private EditText inputEdit;
	
	private List eventItems;
	private List resultItems;
	private CorporateEventAdapter resultAdapter;
	private CorporateEventAdapter[] eventAdapters;
	
	/**
	 * Starts empty; after a search it holds "0" or the formatted symbol, and later month requests
	 * send it too.
	 */
	private String query = "";
	private String selectedMonth;
	private int tabIndex = 0;

	private Map eventsByDate;
	private String[] dates;
	
	// TextView in list item header
	private TextView headerText;
	private TextView lastUpdateText;
	private View headerLayout;
	/**
	 * Makes sure the result list's header view is inflated and added only once, however many
	 * responses arrive.
	 */
	private boolean headerAdded = false;

	/**
	 * Switches tabs by choosing which layout is visible, setting the eventType used by later
	 * requests and disabling the selected toggle so tapping it again does nothing; it makes no
	 * request itself.
	 */
	private void showTab(int index) {
		switch (index) {
		case 0:
			eventType = 1;

			allEventsLayout.setVisibility(View.VISIBLE);
			resultAnnounceLayout.setVisibility(View.GONE);

			allEventsButton.setChecked(true);
			allEventsButton.setEnabled(false);

			resultAnnounceButton.setChecked(false);
			resultAnnounceButton.setEnabled(true);

			allEventsText.setTextColor(getResources().getColor(AppConstants.TAB_SELECTED_COLORS[appConfig.getThemeIndex()]));
			resultAnnounceText.setTextColor(getResources().getColor(AppConstants.TAB_UNSELECTED_COLORS[appConfig.getThemeIndex()]));
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "corpevent");
			break;
		case 1:
			eventType = 2;

			allEventsLayout.setVisibility(View.GONE);
			resultAnnounceLayout.setVisibility(View.VISIBLE);

			allEventsButton.setChecked(false);
			allEventsButton.setEnabled(true);

			resultAnnounceButton.setChecked(true);
			resultAnnounceButton.setEnabled(false);

			resultAnnounceText.setTextColor(getResources().getColor(AppConstants.TAB_SELECTED_COLORS[appConfig.getThemeIndex()]));
			allEventsText.setTextColor(getResources().getColor(AppConstants.TAB_UNSELECTED_COLORS[appConfig.getThemeIndex()]));
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "resultannoun");
			break;
		}
	}

	/**
	 * Returns the map's keys sorted as strings; for dates in the yyyy-MM-dd form that
	 * computeScrollPosition compares against, string order is also date order.
	 */
	private String[] sortedDateKeys() {
		String[] keys;
		Object[] objKeys;

		keys = new String[eventsByDate.size()];
		objKeys = eventsByDate.keySet().toArray();
		for (int i = 0; i < objKeys.length; i++) {
			keys[i] = (String) objKeys[i];
		}
		Arrays.sort(keys);

		return keys;
	}

	// Position of today's first event in the sectioned list: the events before it plus one header per earlier date
	private int computeScrollPosition() {
		String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		
		List list;
		int i = 0;
		
		// Example: with sorted dates holding 2 and then 3 events before today, the loop adds 2 and
		// 3, then adds i = 2 for the two earlier headers, giving 7; if today has no events the
		// position is 0.
		if (eventsByDate.containsKey(currentDate)) {
			while (i < dates.length) {
				if (dates[i].equals(currentDate)) {
					scrollPosition += i;
					break;
				} else {
					list = (List) eventsByDate.get(dates[i]);
					scrollPosition += list.size();
					i++;
				}
			}
		} else {
			scrollPosition = 0;
		}

		return scrollPosition;
	}

	@Override
	public final List parseResponse(String id, String body) {
		Tokenizer tn, itemTokens;
		String data, date;
		CorporateEvent ce;
		List result = null;
		
		// Expected body: an update time, "#", then items separated by "|", each parsed by the
		// CorporateEvent constructor and stamped with that time.
		if (id.equals("37")) {
			result = new Vector();
			
			// A body of exactly "1" or "2" gives an empty list instead of being parsed.
			if (!body.equals("1") && !body.equals("2")) {
				tn = StringSplitter.split(body, "#");

				date = tn.nextToken();
				itemTokens = StringSplitter.split(tn.nextToken(), "|");

				while (itemTokens.hasMoreTokens()) {
					data = itemTokens.nextToken();
					 
					ce = new CorporateEvent(data);
					ce.setUpdateTime(date);
					
					result.add(ce);
				}
			}
		} else if (id.equals("38")) {
			result = new Vector();
			
			if (!body.equals("1") && !body.equals("2")) {
				tn = StringSplitter.split(body, "#");
				date = tn.nextToken();
				itemTokens = StringSplitter.split(tn.nextToken(), "|");
				
				while (itemTokens.hasMoreTokens()) {
					data = itemTokens.nextToken();
					
					// Each result item holds six ";" fields in this order: symbol, name, date,
					// period, title, value; tn can be reused because the outer tokens have already
					// been read.
					tn = StringSplitter.split(data, ";");
					
					ce = new CorporateEvent();
					ce.setUpdateTime(date);
					ce.setSymbol(tn.nextToken());
					ce.setName(tn.nextToken());
					ce.setDate(tn.nextToken());
					ce.setPeriod(tn.nextToken());
					ce.setTitle(tn.nextToken());
					ce.setValue(tn.nextToken());
					result.add(ce);
				}
			}
		} else {
			result = null;
		}
		
		return result;
	}

	@Override
	public final void onDataLoaded(String id, List data) {
		CorporateEvent ce;
		int i;

		if (id.equals("37")) {
			eventItems.clear();

			if (data != null && data.size() > 0) {
				eventItems.addAll(data);
				
				// The list view and the date map are rebuilt on each non-empty tag 37 response.
				eventListView = (ListView) findViewById(R.id.list_view_event);

				eventsByDate = new HashMap<String, List>();
				
				if (data != null) {
					List eventList = null;
					for (i = 0; i < data.size(); i++) {
						ce = (CorporateEvent) data.get(i);
						String date = ce.getDate();
						
						// A date not yet in the map opens a new list; otherwise the event is
						// appended to eventList, the list opened most recently.
						if (!eventsByDate.containsKey(date)) {
							eventList = new ArrayList();
							eventList.add(ce);
							eventsByDate.put(date, eventList);
						} else {
							eventList.add(ce);
						}
					}
				}
				
				dates = sortedDateKeys();
				eventsSectionAdapter = new GroupedIndicesAdapter(this);
				// One adapter per date in sorted order, each added as a section titled with its
				// date string.
				eventAdapters = new CorporateEventAdapter[dates.length];
				
				eventListView.setAdapter(eventsSectionAdapter);
				
				for (i = 0; i < dates.length; i++) {
					eventAdapters[i] = new CorporateEventAdapter(this, (List) eventsByDate.get(dates[i]), id);
					eventsSectionAdapter.addSection(dates[i], eventAdapters[i]);
				}
				
				// computeScrollPosition updates the scrollPosition field, which is read on the
				// next line instead of the return value.
				computeScrollPosition();
				eventListView.setSelection(scrollPosition);
			} else if (null != eventsSectionAdapter) {
				eventsSectionAdapter.clearSections();
			}

			if (null != eventsSectionAdapter) {
				eventsSectionAdapter.notifyDataSetChanged();
			}
		} else if (id.equals("38")) {
			resultItems.clear();
			// A new adapter is created on every response, so the notify at the end works even when
			// no data came back.
			resultAdapter = new CorporateEventAdapter(this, resultItems, "38");
			if (data != null && data.size() > 0) {
				resultItems.addAll(data);
				
				// the first item supplies the list header
				ce = (CorporateEvent) resultItems.get(0);

				resultListView = (ListView) findViewById(R.id.list_view_result);
				
				// The header is added before setAdapter, an order ListView requires on older
				// Android releases.
				if (!headerAdded) {
					LayoutInflater inflater = LayoutInflater.from(this);
					View headerTemplate = inflater.inflate(R.layout.list_item_header, null);
					headerText = (TextView) headerTemplate.findViewById(R.id.text_view_header);
					lastUpdateText = (TextView) headerTemplate.findViewById(R.id.text_view_last_update);

					resultListView.addHeaderView(headerTemplate);
					headerAdded = true;
				}
				// The header row is found through the list so it can be shown here and hidden when
				// a later search returns nothing.
				headerLayout = resultListView.findViewById(R.id.layout_list_item_header);

				headerLayout.setVisibility(View.VISIBLE);
				resultListView.setHeaderDividersEnabled(true);
	
				headerText.setText(ce.getHeader());
				lastUpdateText.setText(ce.getLastUpdate());

				resultListView.setAdapter(resultAdapter);
				raTitleText.setVisibility(View.VISIBLE);
			} else {
				// resultListView and headerLayout stay null until a non-empty response arrives,
				// hence these checks.
				if (null != resultListView) {
					resultListView.setHeaderDividersEnabled(false);
				}
				
				if (null != headerLayout) {
					headerLayout.setVisibility(View.GONE);
				}
			}

			resultAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.layout_type:
			// Tapping the visible month row opens the spinner's dropdown.
			monthSpinner.performClick();
			break;
		case R.id.button_all_events:
			tabIndex = 0;
			showTab(tabIndex);
			break;
		case R.id.button_result_announce:
			tabIndex = 1;
			showTab(tabIndex);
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
			setContentView(R.layout.corporate_events);
	
			super.setupTitleBar();
			
			int i;
	
			allEventsButton = (ToggleButton) findViewById(R.id.button_all_events);
			allEventsButton.setOnClickListener(this);
	
			resultAnnounceButton = (ToggleButton) findViewById(R.id.button_result_announce);
			resultAnnounceButton.setOnClickListener(this);
	
			allEventsText = (TextView) findViewById(R.id.text_view_all_events);
			resultAnnounceText = (TextView) findViewById(R.id.text_view_result_announce);
			raTitleText = (TextView) findViewById(R.id.text_view_ra_title);
	
			List months = new ArrayList();
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			Calendar c;
			
			// Seven months, from three before to three after the current one; Calendar rolls the
			// year over, e.g. January minus 3 gives October of the previous year. Counting from the
			// 1st keeps a short month from overflowing into the next on the 29th to 31st.
			for (i = -3; i <= 3; i++) {
				c = Calendar.getInstance();
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.set(Calendar.MONTH, c.get(Calendar.MONTH) + i);
				
				months.add(sdf.format(c.getTime()));
			}
			
			this.months = months;
			monthSpinner = (Spinner) findViewById(R.id.spinner_type);
			monthAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.months);
			monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			monthSpinner.setAdapter(monthAdapter);
			monthSpinner.setOnItemSelectedListener(this);
			// Index 3 equals selectedMonthIndex, so the selection callback this triggers sends no
			// request; the first request is sent at the end of onCreate.
			monthSpinner.setSelection(selectedMonthIndex);
			
			typeLayout = findViewById(R.id.layout_type);
			typeLayout.setOnClickListener(this);
			
			monthText = (TextView) findViewById(R.id.text_view_month);
			monthText.setText((String) this.months.get(3));
			selectedMonth = (String) this.months.get(3);
			
			inputEdit = (EditText) findViewById(R.id.edit_text_input);
			inputEdit.setOnKeyListener(this);
	
			allEventsLayout = findViewById(R.id.layout_all_events);
			resultAnnounceLayout = findViewById(R.id.layout_result_announce);
	
			eventItems = new Vector();
			resultItems = new Vector();
	
			// showTab(0) sets eventType to 1 before the first request reads it.
			showTab(tabIndex);

			progressDialog.show();
			dataRequest = new DataRequest(this);
			dataRequest.execute(new String[] {
					"37",
					RequestBuilder.corporateEvents(
							appConfig.getLanguage(),
							selectedMonth,
							eventType,
							query)
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Choosing the current month again does nothing; a new month resets the scroll position
		// and reloads events using the current eventType and query.
		if (selectedMonthIndex != position) {
			selectedMonthIndex = position;
			monthSpinner.setSelection(selectedMonthIndex);
			monthText.setText(((String) months.get(selectedMonthIndex)));

			scrollPosition = 0;
			
			progressDialog.show();
			dataRequest = new DataRequest(this);
			dataRequest.execute(new String[] {
					"37",
					RequestBuilder.corporateEvents(
							appConfig.getLanguage(),
							((String) months.get(selectedMonthIndex)),
							eventType,
							query)
			});
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter sends a result-announcement search under tag 38 with an empty month; a blank box
		// sends "0" as the query, and any other text goes through formatSymbol.
		if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
			query = inputEdit.getText().toString().trim();
			
			if (query.equals("")) {
				query = "0";
			} else {
				query = ActivityHelper.formatSymbol(query, "00000");
			}
			
			progressDialog.show();
			dataRequest = new DataRequest(this);
			dataRequest.execute(new String[] {
					"38",
					RequestBuilder.corporateEvents(
						appConfig.getLanguage(),
						"",
						eventType,
						query)
			});
		
			super.loadData(2, false);
		}
		
		// Returning false lets the key event go on to the EditText's normal handling.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
