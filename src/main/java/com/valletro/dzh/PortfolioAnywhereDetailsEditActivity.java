/*
 * Lists the stocks of a Portfolio taken from the launch intent's "bundle" extra and lets the user
 * act on each one. Tapping a row records its position in selectedPosition and shows a menu dialog.
 * The dialog callback reads that position back and either reopens the add-stock screen with that
 * stock or sends a removal request tagged "44". parseResponse matches that tag and turns the
 * server reply into a one-element flag list, and onDataLoaded matches it to close the screen.
 * Without a session, onCreate redirects and never sets up the views or fields.
 */
package com.valletro.dzh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.PortfolioStockAdapter;
import com.valletro.android.model.Portfolio;
import com.valletro.android.model.PortfolioStock;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

public class PortfolioAnywhereDetailsEditActivity extends BaseActivity implements DialogInterface.OnClickListener,
		View.OnClickListener, AdapterView.OnItemClickListener
{
	private View addStockLayout;
	/**
	 * Written by onItemClick before the menu opens and read by the dialog callback, so both
	 * resolve the same adapter row.
	 */
	private int selectedPosition;
	private ListView detailListView;

	/**
	 * Portfolio deserialized from the launch bundle; its id is passed to every add-stock launch
	 * and every removal request.
	 */
	private Portfolio portfolioStock;
	private PortfolioStockAdapter detailAdapter;

	@Override
	public void onClick(DialogInterface dlg, int which)
	{
		// Dismisses the menu before either branch runs, so it is not left open over the next
		// screen or during the request.
		dlg.dismiss();

		PortfolioStock item = (PortfolioStock) detailAdapter.getItem(selectedPosition);
		if (which == 0)
		{
			// Launch Add Stock UI with selected stock
			Bundle bundle = new Bundle();
			bundle.putString("portfolio_anywhere_id", portfolioStock.getId());
			bundle.putSerializable("message", item);
			ActivityHelper.openActivity(this,
					PortfolioAnywhereAddStockActivity.class, true, bundle);
			finish();
		}
		else if (which == 1)
		{
			MWinner application = (MWinner) getApplication();

			progressDialog.show();
			dataRequest = new DataRequest(this);
			// The "44" tag travels with the request and is the value parseResponse and
			// onDataLoaded compare against to recognise its reply.
			dataRequest.execute(new String[] {
					"44",
					RequestBuilder.getPortfolioStockRemoveUrl(application.getAccountId(),
							portfolioStock.getId(), item.getCode(), item.getEntryId()) });
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.layout_add_portfolio_stock:
		{
			// Launch Add Stock UI with no stock
			Bundle bundle = new Bundle();
			bundle.putString("portfolio_anywhere_id", portfolioStock.getId());
			ActivityHelper.openActivity(this,
					PortfolioAnywhereAddStockActivity.class, true, bundle);
			finish();

			break;
		}
		case R.id.button_done:
		{
			finish();

			// falls through to the default handling
		}
		default:
		{
			super.onClick(v);
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null)
		{
			// Redirect when no user is set.
			ActivityHelper.openScreen(this, 101, false);
		}
		else
		{
			setContentView(R.layout.portfolio_anywhere_details_edit);
			super.setupTitleBar();

			Bundle bundle = getIntent().getBundleExtra("bundle");
			portfolioStock = (Portfolio) bundle.getSerializable("message");

			addStockLayout = this.findViewById(R.id.layout_add_portfolio_stock);
			addStockLayout.setOnClickListener(this);

			detailAdapter = new PortfolioStockAdapter(this,
					portfolioStock.getStocks(), appConfig);

			detailListView = (ListView) findViewById(R.id.list_view_portfolio_anywhere_detail);
			detailListView.setOnItemClickListener(this);
			detailListView.setAdapter(detailAdapter);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long rid)
	{
		selectedPosition = position;
		PortfolioStock item = (PortfolioStock) detailAdapter.getItem(selectedPosition);

		alertDialog = new AlertDialog.Builder(this)
				.setTitle(item.getName())
				.setItems(getResources().getStringArray(R.array.portfolio_anywhere_menu), this)
				.create();
		alertDialog.show();
	}

	@Override
	public final void onDataLoaded(String request, List msgList)
	{
		if (request.equals("44"))
		{
			// Closes the screen whichever flag parseResponse produced, so a reply parsed to 0 ends
			// it just as a positive one does.
			finish();
		}
	}

	@Override
	public final List parseResponse(String request, String data)
	{
		Vector vector = null;
		if (request.equals("44"))
		{
			vector = new Vector();
			// Any positive integer counts as success: a reply of " 3 " trims to 3 and gives [1],
			// while "0", a negative number or null gives [0]. Any other request tag returns null.
			if ((data != null) && (Integer.parseInt(data.trim()) > 0))
			{
				vector.add(Integer.valueOf(1));
			}
			else
			{
				vector.add(Integer.valueOf(0));
			}
		}

		return vector;
	}
}
