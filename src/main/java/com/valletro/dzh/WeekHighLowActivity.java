/*
 * Shows a paged list of stock quotes fetched with request key "30", where the two check views
 * choose highLowType "Q" or "K". onCreate, the refresh button and each check view start again at
 * page 1. parseResponse turns a '#'-separated reply into quotes, and onDataLoaded appends them to
 * the shared items list behind the adapter, then asks for the next page until the page count held
 * by the first item is reached. realTime, read once in onCreate, decides which flag string each
 * request carries. Tapping a row opens a screen for that quote's symbol.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.RequestBuilder;
import com.valletro.android.ActivityHelper;
import com.valletro.android.adapter.WeekHighLowAdapter;
import com.valletro.android.model.StockQuote;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.util.List;
import java.util.Vector;

public class WeekHighLowActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private ListView						listView;
	/**
	 * Backs the adapter, so it is changed in place and followed by notifyDataSetChanged; assigning
	 * a new list would leave the adapter showing the old one.
	 */
	private List							items;

	private WeekHighLowAdapter				adapter;
	private TextView						methodView;
	private TextView						lastUpdateView;
	private CheckedTextView					weekHighCheck, weekLowCheck;

	private TextView						todayHighLowView, week52HighLowView;
	/**
	 * 1-based number of the page last requested; the value 1 tells onDataLoaded to clear items
	 * before appending.
	 */
	private int								page;
	/**
	 * Starts as "Q" to match weekHighCheck, which onCreate checks.
	 */
	private String				highLowType	= "Q";

	private String				market = "1";

	/**
	 * Sent as the last request argument when realTime is false; realTimeFlag is sent otherwise.
	 */
	private String delayedFlag = "0";

	private String realTimeFlag = "1";

	private boolean realTime = false;

	@Override
	public final List parseResponse(String key, final String data)
	{
		List results = null;
		if (key.equals("30"))
		{
			results = new Vector();
			// A reply of "1" or "2" gives an empty list, so onDataLoaded neither changes the rows
			// nor requests more pages.
			if (data.equals("1") || data.equals("2"))
			{
			}
			else
			{
				// Reply layout is code#x;totalPage#record|record, so "C#x;3#a|b" gives replyCode
				// "C", totalPage 3 and two records; a non-numeric page count makes parseInt throw
				// NumberFormatException.
				Tokenizer params = StringSplitter.split(data, "#");
				String replyCode = params.nextToken();

				Tokenizer tmpParams = StringSplitter.split(params.nextToken(), ";");
				tmpParams.nextToken();
				int totalPage = Integer.parseInt(tmpParams.nextToken());

				tmpParams = StringSplitter.split(params.nextToken(), "|");

				while (tmpParams.hasMoreTokens())
				{
					StockQuote aItem = new StockQuote(tmpParams.nextToken(), 10);
					// Every quote carries the reply code and total page count, because
					// onDataLoaded reads the count from whichever item is first in the list.
					aItem.setKey(replyCode);
					aItem.setPageCount(totalPage);
					// "-1" marks an entry without a symbol
					if (!aItem.getSymbol().equals("-1"))
					{
						results.add(aItem);
					}
				}
			}
		}
		return results;
	}

	@Override
	public final void onDataLoaded(String key, final List receipt)
	{
		// A null or empty list changes nothing and stops further paging, which is how the "1"/"2"
		// replies and symbol-less pages end the chain.
		if (key.equals("30") && (receipt != null) && (receipt.size() > 0))
		{
			if (page == 1)
			{
				items.clear();
			}
			items.addAll(receipt);
			// Read after the append, so on page 1 the count comes from the newest reply; e.g. with
			// count 3, pages 2 and 3 follow and then paging stops.
			StockQuote firstQuote = (StockQuote) items.get(0);
			adapter.notifyDataSetChanged();
			lastUpdateView.setText(ActivityHelper.getLastUpdateTime(items));
			// keep requesting the following pages until all of them are loaded
			if (page < firstQuote.getPageCount())
			{
				page++;

				dataRequest = new DataRequest(this);

				if (realTime)
				{
					dataRequest.execute(new String[] { "30",
							RequestBuilder.getWeekHighLowRequest(appConfig.getLanguage(), market, highLowType, page, realTimeFlag) });
				}
				else
				{
					dataRequest.execute(new String[] { "30",
							RequestBuilder.getWeekHighLowRequest(appConfig.getLanguage(), market, highLowType, page, delayedFlag) });
				}
			}
		}
	}

	@Override
	public void onClick(final View view)
	{
		boolean request = false;
		switch (view.getId())
		{
			case R.id.button_refresh:
				// Resetting to page 1 makes onDataLoaded clear the list before the new results.
				page = 1;
				if (realTime)
				{
					super.sendRequest(new String[] { "30", RequestBuilder.getWeekHighLowRequest(appConfig.getLanguage(), market, highLowType, page, realTimeFlag) });
				}
				else
				{
					super.sendRequest(new String[] { "30", RequestBuilder.getWeekHighLowRequest(appConfig.getLanguage(), market, highLowType, page, delayedFlag) });
				}

				// Lets the base class handle the refresh view as well, after the page 1 request is
				// sent.
				super.onClick(view);
				break;
			case R.id.week_high:
				request = true;
				highLowType = "Q";
				weekHighCheck.setChecked(true);
				weekLowCheck.setChecked(false);
				todayHighLowView.setText(R.string.week_high_low_today_hi);
				week52HighLowView.setText(R.string.week_high_low_52week_hi);
				break;
			case R.id.week_low:
				request = true;
				highLowType = "K";
				weekHighCheck.setChecked(false);
				weekLowCheck.setChecked(true);
				todayHighLowView.setText(R.string.week_high_low_today_low);
				week52HighLowView.setText(R.string.week_high_low_52week_low);
				break;
			default:
				super.onClick(view);
				break;
		}
		// Clearing items and notifying the adapter right away empties the list on screen while the
		// new selection's first page loads.
		if (request)
		{
			page = 1;
			items.clear();
			adapter.notifyDataSetChanged();
			progressDialog.show();
			dataRequest = new DataRequest(this);
			if (realTime)
			{
				dataRequest.execute(new String[] { "30",
						RequestBuilder.getWeekHighLowRequest(appConfig.getLanguage(), market, highLowType, page, realTimeFlag) });
			}
			else
			{
				dataRequest.execute(new String[] { "30",
						RequestBuilder.getWeekHighLowRequest(appConfig.getLanguage(), market, highLowType, page, delayedFlag) });
			}
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true)
					+ "52highlow");
			super.loadData(2, false);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without a session the activity opens screen 101 and skips all setup, so the views, items
		// and adapter stay null.
		if (((MWinner) getApplication()).getSession() == null)
		{
			ActivityHelper.openScreen(this, 101, false);
		}
		else
		{
			setContentView(R.layout.week_high_low);
			super.setPageId(34);

			methodView = ((TextView) super.findViewById(R.id.text_view_method));
			lastUpdateView = ((TextView) super.findViewById(R.id.text_view_last_update));
			todayHighLowView = (TextView) super.findViewById(R.id.week_high_low_today);
			week52HighLowView = (TextView) super.findViewById(R.id.week_high_low_52week);
			
			// Read only here, so every later request in this activity keeps the mode found at
			// creation.
			realTime = ((MWinner) getApplication()).isRealTime();
			if (realTime)
			{
				methodView.setText(R.string.real_time_by_request);
			}
			else
			{
				methodView.setText(R.string.delay_15_mins);
			}

			items = new Vector();
			adapter = new WeekHighLowAdapter(this, items, super.appConfig);
			this.listView = (ListView) super.findViewById(R.id.list_view_week_high_low);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			weekHighCheck = (CheckedTextView) super.findViewById(R.id.week_high);
			weekLowCheck = (CheckedTextView) super.findViewById(R.id.week_low);
			// Only the high check starts checked, agreeing with the initial highLowType.
			weekHighCheck.setChecked(true);
			weekHighCheck.setOnClickListener(this);
			weekLowCheck.setOnClickListener(this);
			page = 1;
			if (realTime)
			{
				dataRequest = new DataRequest(this);
				progressDialog.show();
				dataRequest.execute(new String[] { "30",
						RequestBuilder.getWeekHighLowRequest(appConfig.getLanguage(), market, highLowType, page, realTimeFlag) });
			}
			else
			{
				dataRequest = new DataRequest(this);
				progressDialog.show();
				dataRequest.execute(new String[] { "30",
						RequestBuilder.getWeekHighLowRequest(appConfig.getLanguage(), market, highLowType, page, delayedFlag) });
			}
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true)
					+ "52highlow");
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id)
	{
		// Position is passed to adapter.getItem, which receives only non-negative values.
		if (position >= 0)
		{
			StockQuote aItem = (StockQuote) adapter.getItem(position);
			Bundle bundle = new Bundle();
			bundle.putString("symbol", aItem.getSymbol());
			// Reads the application's teletext mode at click time.
			if (((MWinner) getApplication()).isTeletextMode())
			{
				ActivityHelper.openActivity(this, TeletextActivity.class, false, bundle);
			}
			else
			{
				ActivityHelper.openActivity(this, QuoteActivity.class, false, bundle);
			}
		}
	}
}
