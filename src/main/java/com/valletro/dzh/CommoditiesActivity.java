/*
 * Fetches commodity quotes and shows them in a list. onCreate, when a session exists, sets up the
 * adapter and issues a request tagged "29". parseResponse turns the "29" text reply into Commodity
 * objects, and onDataLoaded replaces the shared list's contents and notifies the adapter.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.CommoditiesAdapter;
import com.valletro.android.model.Commodity;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.util.List;
import java.util.Vector;

public class CommoditiesActivity extends BaseActivity implements
		View.OnClickListener {

	private List commodities;
	private CommoditiesAdapter commoditiesAdapter;
	private ListView commoditiesListView;

	@Override
	public final List parseResponse(final String type, final String data) {
		List list = null;
		// Only type "29" is parsed; any other type returns null.
		if (type.equals("29")) {
			// Everything from the first '#' on is dropped, so "A;...|B;...#extra" keeps only the
			// two records before it.
			int idx = data.indexOf("#");
			String records = data;
			if (idx != -1) {
				records = data.substring(0, idx);
			}
			list = new Vector();
			String code;
			String price;
			String change;
			String percentage;
			String high;
			String low;
			String updateTime;
			final Tokenizer tokenizer = StringSplitter.split(records, "|");

			// Records are separated by '|' and each record's fields by ';'.
			while (tokenizer.hasMoreTokens()) {
				final Tokenizer commodityTokenizer = StringSplitter
						.split(tokenizer.nextToken(), ";");
				// Each record must have at least seven fields in this order: code, price, change,
				// percent, high, low and update time.
				code = commodityTokenizer.nextToken();
				price = commodityTokenizer.nextToken();
				change = commodityTokenizer.nextToken();
				percentage = commodityTokenizer.nextToken();
				high = commodityTokenizer.nextToken();
				low = commodityTokenizer.nextToken();
				updateTime = commodityTokenizer.nextToken();

				final Commodity commodity = new Commodity();
				commodity.setCode(code);
				// The price gets a unit suffix: the BRO code gets the BRO unit and every other
				// code gets the XAU unit.
				if (code.equals("BRO")) {
					commodity.setPrice(price + this.getString(R.string.commodities_bro_unit));
				} else {
					commodity.setPrice(price + this.getString(R.string.commodities_xau_unit));
				}
				commodity.setChange(change);
				commodity.setChangePercent(percentage);
				commodity.setLow(low);
				commodity.setHigh(high);
				commodity.setUpdateTime(updateTime);
				list.add(commodity);
			}
			
		}
		return list;
	}

	@Override
	public final void onDataLoaded(final String type, final List list) {
		if (type.equals("29")) {
			// The list is cleared and refilled in place, so the adapter given this list in
			// onCreate shows the new rows.
			this.commodities.clear();
			this.commodities.addAll(list);
			this.commoditiesAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a session another screen is opened and no layout or request is set up.
		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101,
					false);
		} else {
			setContentView(R.layout.commodities);
			super.setPageId(33);
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(),
					false, true, true)
					+ "commodities");

			this.commoditiesListView = (ListView) findViewById(R.id.list_view_commodities);

			final LayoutInflater inflater = LayoutInflater.from(this);
			final MWinner application = (MWinner) getApplication();
			this.commodities = new Vector();
			this.commoditiesAdapter = new CommoditiesAdapter(this,
					this.commodities);
			this.commoditiesListView.setAdapter(this.commoditiesAdapter);

			progressDialog.show();
			this.dataRequest = new DataRequest(this);
			// Tagged "29", which parseResponse and onDataLoaded both check.
			this.dataRequest.execute(new String[] {
					"29",
					RequestBuilder.getCommoditiesUrl(
							appConfig.getLanguage()) });
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
