/*
 * Shows a list of SponsorPerformance rows below a header that gives the data method and last
 * update time. onCreate builds the list, header and adapter, then sends a request tagged "49".
 * parseResponse turns the raw reply into items, and onDataLoaded copies them into the list the
 * adapter was built on and refreshes the view.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.SponsorPerformanceAdapter;
import com.valletro.android.model.SponsorPerformance;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.util.List;
import java.util.Vector;

public class SponsorPerformanceActivity extends BaseActivity
{
	private ListView sponsorListView;
	private SponsorPerformanceAdapter sponsorAdapter;

	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List sponsorItems;
	private TextView methodTextView;
	private TextView lastUpdateTextView;

	@Override
	public final List parseResponse(String request, String response)
	{
		if (request.equals("49"))
		{
			Vector vector = null;

			// The reply is read as time#method|record|record. For "10:30#D|x|y" the time is
			// "10:30" and the method "D", and two items are built from "x" and "y", each stamped
			// with that time and method. Text after a second "#" is ignored.
			Tokenizer st = StringSplitter.split(response, "#");
			String lastUpdateTime = st.nextToken();
			String methodAndData = st.nextToken();

			vector = new Vector();
			st = StringSplitter.split(methodAndData, "|");
			String method = st.nextToken();
			while (st.hasMoreTokens())
			{
				SponsorPerformance item = new SponsorPerformance(st.nextToken());
				item.setLastUpdate(lastUpdateTime);
				item.setMethod(method);
				vector.add(item);
			}

			return vector;
		}
		else
		{
			return null;
		}
	}

	@Override
	public final void onDataLoaded(String request, List dataList)
	{
		if (request.equals("49"))
		{
			sponsorItems.clear();
			sponsorItems.addAll(dataList);

			if (sponsorItems.size() > 0)
			{
				SponsorPerformance item = (SponsorPerformance) sponsorItems.get(0);

				// Only "D" selects the delayed label; any other method shows the real-time text.
				// With an empty list the header keeps its previous text.
				if (item.getMethod().equals("D"))
				{
					methodTextView
							.setText(R.string.sponsor_performance_method_delay);
				}
				else
				{
					methodTextView
							.setText(R.string.real_time_by_request);
				}

				lastUpdateTextView.setText(item.getLastUpdate());
			}

			sponsorAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null)
		{
			ActivityHelper.openScreen(this, 101, false);
		}
		else
		{
			setContentView(R.layout.sponsor_performance);
			super.setPageId(49);

			sponsorListView = (ListView) findViewById(R.id.list_view_sponsor_performance);

			LayoutInflater inflater = LayoutInflater.from(this);
			View headerView = inflater.inflate(R.layout.list_item_sponsor_performance_header,
					null);
			methodTextView = (TextView) headerView
					.findViewById(R.id.text_view_method_sponsor_performance);
			lastUpdateTextView = (TextView) headerView
					.findViewById(R.id.text_view_last_update_sponsor_performance);
			// Added before setAdapter, as older ListView versions require; passing false makes the
			// header non-selectable.
			sponsorListView.addHeaderView(headerView, null, false);

			sponsorItems = new Vector();
			sponsorAdapter = new SponsorPerformanceAdapter(this,
					sponsorItems, appConfig);
			sponsorListView.setAdapter(sponsorAdapter);

			progressDialog.show();
			dataRequest = new DataRequest(this);
			dataRequest.execute(new String[] {
					"49",
					RequestBuilder.getSponsorPerformanceUrl(appConfig.getLanguage()) });
		}
	}
}
