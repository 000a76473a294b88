/*
 * Lists the account's portfolios and lets the user open one, add one through the footer row, or
 * delete one in edit mode. Each onResume with a session reloads the list as request "40".
 * parseResponse splits that text into PortfolioItem objects, and onDataLoaded replaces portfolios
 * with them. Deleting stores the row index in selectedIndex, asks for confirmation and sends "41";
 * a reply of "1" then removes that row locally.
 */
package com.valletro.dzh;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.PortfolioAdapter;
import com.valletro.android.model.PortfolioItem;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * The PortfolioAnywhere activity
 */
public class PortfolioAnywhereActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Backs portfolioAdapter; its size is also the footer row's list position.
	 */
	List portfolios;
	
	private PortfolioAdapter portfolioAdapter;
	
	private ListView listView;
	
	/**
	 * While true, tapping a portfolio row does nothing; the adapter gets the same flag.
	 */
	private boolean editMode = false;
	
	/**
	 * Row chosen for deletion; read again by the confirm callback and the "41" handler.
	 */
	int selectedIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MWinner application = (MWinner) getApplication();
		if (application.getSession() == null) {
			// No layout is set here; onResume checks the session again before loading.
			ActivityHelper.openScreen(this, 101, false);
		} else {
			this.setContentView(R.layout.portfolio_anywhere);
			
			super.setupTitleBar();
			
			super.trackPage(ActivityHelper.getTrackingPrefix(
					getApplication(), appConfig.getLanguage(), false, true, true) + "portfolio");
			
			listView = (ListView) findViewById(R.id.list_view_portfolio_anywhere);
			listView.setOnItemClickListener(this);
			
			portfolios = new Vector();
			portfolioAdapter = new PortfolioAdapter(this, portfolios, this);
			
			View v = LayoutInflater.from(this).inflate(
					R.layout.list_item_portfolio_anywhere_name_add, null);
			// The footer is added before setAdapter, as older Android versions require.
			listView.addFooterView(v);
			
			listView.setAdapter(portfolioAdapter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MWinner application = (MWinner) getApplication();
		
		// Reloads on every resume, so a portfolio created in the add screen appears on return.
		if (application.getSession() != null) {
			// Load the portfolio list
			progressDialog.show();
			dataRequest = new DataRequest(this);
			dataRequest.execute(new String[] {"40",
					RequestBuilder.buildPortfolioListRequest(appConfig.getLanguage(), 
							application.getAccountId())});
		}
	}

	@Override
	public final List parseResponse(String id, String response) {
		List items = null;
		
		if (id.equals("40")) {
			// >> parse response data
			Tokenizer t = StringSplitter.split(response, "#");
			// take the first section of the response data
			String stockList = t.nextToken();
			items = new Vector();
            // status codes 1 and 2 give an empty list
			if (stockList.equals("1")
					|| stockList.equals("2")) {
				return items;
			}

			// >> loop each portfolio items
			for (t = StringSplitter.split(stockList, "|"); t.hasMoreTokens();) {
				// >> parse each portfolio item
				PortfolioItem portfolio = new PortfolioItem();
				Tokenizer fields = StringSplitter.split(t.nextToken(),";");
                    
                //>> Get Id
                portfolio.setId(fields.nextToken());
					
				//>> Get Name
				portfolio.setName(fields.nextToken());
				items.add(portfolio);
			}
		} else if (id.equals("41")) {
			items = new Vector();
			if (response != null && response.trim().equals("1")) {
				// "41" yields 1 only when the trimmed reply is exactly "1", else 0.
				items.add(1);
			} else {
				items.add(0);
			}
		}

		return items;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onDataLoaded(String id, List response) {
		if (id.equals("40")) {
			portfolios.clear();
			portfolios.addAll(response);
			
			portfolioAdapter.notifyDataSetChanged();
			
		} else if (id.equals("41")) {
			if (response != null && ((Integer) response.get(0)).intValue() == 1) {
				// Removes by index, so selectedIndex must still point at the row that was
				// confirmed.
				portfolios.remove(selectedIndex);
				portfolioAdapter.notifyDataSetChanged();
			}
		} 
		
	}

	@Override
	public void onItemClick(AdapterView<?> container, View view, int position,
			long id) {
		// The footer's position equals portfolios.size(); it opens the add screen even in edit
		// mode.
		if (position == portfolios.size()) {
			ActivityHelper.openActivity(this, 
					PortfolioAnywhereAddPortfolioActivity.class, true);
		} else if (!editMode) {
			PortfolioItem portfolio = (PortfolioItem) portfolios.get(position);
			
			Bundle bundle = new Bundle();
			bundle.putString("portfolio_anywhere_id", portfolio.getId());
			// The whole portfolios list is passed under "headline_list".
			bundle.putSerializable("headline_list", 
					(Serializable) portfolios);
			
			ActivityHelper.openActivity(this, 
					PortfolioAnywhereDetailActivity.class, 
					true,
					bundle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_edit:
			editMode = true;
			toolbar.showButton(R.id.button_done);
			toolbar.hideButton(R.id.button_edit);
			
			portfolioAdapter.setEditMode(editMode);
			portfolioAdapter.notifyDataSetChanged();
			
			break;
			
		case R.id.button_done:
			editMode = false;
			toolbar.showButton(R.id.button_edit);
			toolbar.hideButton(R.id.button_done);
			
			portfolioAdapter.setEditMode(editMode);
			portfolioAdapter.notifyDataSetChanged();
			break;
		
		case R.id.button_delete:
			// The adapter tags each delete button with its row index.
			selectedIndex = (Integer) v.getTag();
			
			dialog = ActivityHelper.showConfirmDialog(this, 
					((PortfolioItem) portfolios.get(selectedIndex)).getName(),
					getString(R.string.my_portfolio_delete_confirm), 
					android.R.drawable.ic_dialog_alert, 
					getString(R.string.ok), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							progressDialog.show();
							dataRequest = new DataRequest(PortfolioAnywhereActivity.this);
							dataRequest.execute(new String[] {"41", RequestBuilder.buildRemovePortfolioRequest(
											((MWinner) getApplication()).getAccountId(),
											((PortfolioItem) portfolios.get(selectedIndex)).getId())});
						}
					}, 
					getString(R.string.cancel), 
					null);
			dialog.show();
			
			break;
		
		default:
			super.onClick(v);
			break;
		}
		
		
		
	}
}
