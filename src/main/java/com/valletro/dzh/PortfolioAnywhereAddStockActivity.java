/*
 * Form screen that saves one stock line to a server-side portfolio. The portfolio id and an
 * optional existing entry come in through the intent bundle. The save button checks that all three
 * fields are filled and sends request "43". parseResponse reduces the answer to a single 1 or 0,
 * and onDataLoaded turns that into closing the screen or showing an error dialog. Without a
 * session it opens screen 101 and does not set up the form.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.model.PortfolioStock;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

/**
 * Adds a stock (code, quantity, price) to the Portfolio Anywhere portfolio of bundle
 * "portfolio_anywhere_id" with request "43", or changes the entry of bundle "message"
 * (PortfolioStock); closes when the server accepts it.
 */
public class PortfolioAnywhereAddStockActivity extends BaseActivity {

	private EditText symbolInput;
	private EditText quantityInput;
	private EditText priceInput;
	private String portfolioId;
	private PortfolioStock stock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.portfolio_anywhere_add_stock);
			setupTitleBar();
			setTitleText(getString(R.string.portfolio_anywhere_add_stock_title));

			symbolInput = (EditText) findViewById(R.id.edit_text_symbol);
			quantityInput = (EditText) findViewById(R.id.edit_text_quantity);
			priceInput = (EditText) findViewById(R.id.edit_text_price);
			findViewById(R.id.button_save).setOnClickListener(this);

			Bundle bundle = getIntent().getBundleExtra("bundle");
			// Both extras are optional: without a bundle, portfolioId and stock both stay null.
			if (bundle != null) {
				portfolioId = bundle.getString("portfolio_anywhere_id");
				stock = (PortfolioStock) bundle.getSerializable("message");
			}
			// When an entry is passed in, only its code is filled in; quantity and price must be
			// typed again.
			if (stock != null) {
				symbolInput.setText(stock.getCode());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_save) {
			String code = symbolInput.getText().toString().trim();
			String quantity = quantityInput.getText().toString().trim();
			String price = priceInput.getText().toString().trim();
			// A field that is empty after trimming counts as missing: a quantity made only of
			// spaces, for example, is refused and no request is sent.
			if (code.length() == 0 || quantity.length() == 0 || price.length() == 0) {
				dialog = ActivityHelper.showMessageDialog(this,
						getString(R.string.portfolio_anywhere_add_stock_hint), getString(R.string.ok), null);
			} else {
				progressDialog.show();
				dataRequest = new DataRequest(this);
				// Passes the existing stock's entry id, or empty text when no entry was passed in.
				dataRequest.execute(new String[] { "43", RequestBuilder.getPortfolioStockSaveUrl(
						((MWinner) getApplication()).getAccountId(), portfolioId, code, quantity, price,
						stock == null ? "" : stock.getEntryId()) });
			}
		} else {
			// A click on any other view goes to BaseActivity's handling.
			super.onClick(v);
		}
	}

	/** "43": the entry id (a positive number) when saved, else "0". Gives [1] or [0]. */
	@Override
	public final List parseResponse(String type, String text) {
		List list = null;
		if (type.equals("43")) {
			list = new Vector();
			// parseCode trims and parses the whole answer: "12" gives 1, while "0" or non-numeric
			// text gives 0.
			list.add(Integer.valueOf(QuoteActivity.parseCode(text) > 0 ? 1 : 0));
		}
		// Other request types give null.
		return list;
	}

	@Override
	public final void onDataLoaded(String type, List list) {
		if (type.equals("43")) {
			// finish() returns to the screen that opened this one; if that is the detail screen,
			// its onResume reload shows the saved stock.
			if (!list.isEmpty() && ((Integer) list.get(0)).intValue() == 1) {
				finish();
			} else {
				dialog = ActivityHelper.showMessageDialog(this,
						getString(R.string.portfolio_anywhere_add_stock_error), getString(R.string.ok), null);
			}
		}
	}
}
