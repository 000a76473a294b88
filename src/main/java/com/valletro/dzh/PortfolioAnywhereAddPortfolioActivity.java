/*
 * Collects a portfolio name and asks the server to create it with request "42". parseResponse
 * takes a positive integer reply as the new portfolio's id, keeps it in portfolioId and reports 1.
 * onDataLoaded then opens PortfolioAnywhereAddStockActivity with that id and finishes this screen.
 * An empty name shows a hint dialog instead of sending a request.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.trinity.R;

import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

/**
 * The PortfolioAnywhereAddPortfolio activity
 */
public class PortfolioAnywhereAddPortfolioActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameInput;
	
	private View addButton;
	
	/**
	 * Set by parseResponse, and read by onDataLoaded when it handles the same reply.
	 */
	private String portfolioId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MWinner application = (MWinner) getApplication();
		if (application.getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			this.setContentView(R.layout.portfolio_anywhere_add_portfolio);
			
			super.setupTitleBar();
			
			nameInput = (EditText) findViewById(R.id.edit_text_portfolio_name);
			addButton = findViewById(R.id.layout_add_portfolio);
			addButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final List parseResponse(String id, String response) {
		List items = null;
		
		if (id.equals("42")) {
			items = new Vector();
			// Example: a reply of "15" gives id "15" and 1; "0" or a negative number gives 0 and
			// the screen stays. Non-numeric text makes parseInt throw NumberFormatException.
			if (response != null && Integer.parseInt(response.trim()) > 0) {
				portfolioId = response.trim();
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
		if (id.equals("42")) {
			if (response != null && ((Integer) response.get(0)).intValue() == 1) {
				// Goto PortfolioAnywhereAddStockActivity
				
				Bundle bundle = new Bundle();
				bundle.putString("portfolio_anywhere_id", portfolioId);
				ActivityHelper.openActivity(this, 
						PortfolioAnywhereAddStockActivity.class, 
						true,
						bundle);
				finish();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_add_portfolio:
			String name = nameInput.getText().toString().trim();
			// The one-argument URLEncoder.encode uses the platform default charset.
			String encodedName = URLEncoder.encode(name);
			
			// Tested after trim, so a name of only spaces counts as empty.
			if (name.equals("")) {
				dialog = ActivityHelper.showMessageDialog(this, 
						getString(R.string.portfolio_anywhere_add_portfolio_hint),
						getString(R.string.ok), 
						null);
				dialog.show();
			} else {
				MWinner app = (MWinner) getApplication();
				
				progressDialog.show();
				dataRequest = new DataRequest(PortfolioAnywhereAddPortfolioActivity.this);
				dataRequest.execute(new String[] {"42", RequestBuilder.buildAddPortfolioRequest(app.getAccountId(), encodedName)});
			}
			break;
		case R.id.button_done:
			finish();
		default:
			super.onClick(v);
			break;
		}
	}
}
