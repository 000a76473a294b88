/*
 * Shows fundamentals for one stock symbol in seven categories: five web pages in a WebView, a list
 * of related securities, and related warrants or CBBCs in two switchable lists. onCreate picks the
 * symbol from the intent's "symbol" extra, else the first recent symbol, else "00001", and
 * normalises it with formatSymbol. It then wires the views, shows the category stored in the
 * intent, and requests the quote. showCategory is the central switch: it sets visibility and then
 * loads a page URL or issues a data request tagged "34" or "35". onDataLoaded fills the title from
 * "2", the stock list from "34" and the warrant and CBBC rows from "35". Entering a new symbol or
 * choosing a new type re-runs showCategory for the current category.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConstants;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.StockListAdapter;
import com.valletro.android.adapter.WarrantCbbcAdapter;
import com.valletro.android.model.IndexItem;
import com.valletro.android.view.BasicFundamentalsCategoryBar;
import com.valletro.android.view.OnSymbolInputListener;
import com.valletro.android.view.SymbolInputDialog;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

/**
 * Basic fundamentals activity.
 */
public class BasicFundamentalsActivity extends BaseActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, OnSymbolInputListener {

	private BasicFundamentalsCategoryBar categoryBar;
	private EditText   inputEdit;
	private View       inputView;
	private Spinner    typeSpinner;
	/**
	 * Index into the basic_fundamentals_type string array; only the earnings, profit-loss and
	 * balance-sheet URLs take it.
	 */
	private int        selectedType = 0;
	private TextView   typeText;
	private View       typeLayout;
	private View       titleLayout;

	/**
	 * Held as the formatted string; it goes into every URL built here and is parsed to an int by
	 * loadQuote.
	 */
	private String symbol;
	private TextView nameText;
	private TextView symbolText;

	private View       methodLayout;
	private TextView   methodText;
	private TextView   lastUpdateText;
	private View       stockHeaderLayout;
	private SymbolInputDialog symbolInputDialog;
	/**
	 * Category index 0-6; it matches the showCategory cases and indexes
	 * AppConstants.BASIC_FUNDAMENTALS_TITLES.
	 */
	private int        category = 0;

	private ListView stockListView;

	private StockListAdapter stockAdapter;

	/**
	 * Holds IndexItem rows from the "34" response; onDataLoaded clears and refills this same list
	 * rather than replacing it.
	 */
	private List       stocks;
	private WebView    webView;

	
	private View                 relatedWarrantLayout;
	private ToggleButton         warrantButton;
	private ToggleButton         cbbcButton;
	/**
	 * 0 shows warrants and 1 shows CBBCs; this differs from the 0-3 call/put/bull/bear code parsed
	 * in onDataLoaded.
	 */
	private int                  warrantType = 0;
	private TextView             relatedWarrantsText;
	private TextView             relatedCbbcsText;
	private TextView             callText;
	private TextView             putText;
	private ListView             warrantCbbcList;
	/**
	 * Each entry is a String[6]: the call or bull triple in columns 0-2 and the put or bear triple
	 * in columns 3-5 of the same row.
	 */
	private List                 warrants;
	private List                 cbbcs;
	private WarrantCbbcAdapter warrantAdapter;
	private WarrantCbbcAdapter cbbcAdapter;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a session the other screen is opened and nothing else in onCreate runs, so every
		// view field stays null.
		if (((MWinner) getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.basic_fundamentals);
			super.setupTitleBar();

			final Bundle extras = getIntent().getBundleExtra("bundle");
			// The symbol passed in the bundle takes priority over the recent-symbols history.
			if ((extras != null) && (extras.getString("symbol") != null)) {
				this.symbol = extras.getString("symbol");
			} else {
				if (appConfig.getRecentSymbols().size() > 0) {
					// Concatenating with "" turns whatever the history holds into a String.
					this.symbol = "" + appConfig.getRecentSymbols().get(0);
				}
			}

			categoryBar = (BasicFundamentalsCategoryBar) findViewById(R.id.h_scroll_button_view_bar);
			categoryBar.setOnClickListener(this);
			
			this.inputEdit = (EditText) findViewById(R.id.edit_text_input);
			this.inputEdit.setOnClickListener(this);
			// This default applies when there is neither a bundle symbol nor any recent symbol.
			if (this.symbol == null) {
				this.symbol = "00001";
			}
			// Normalised once here so the edit box, title and URLs all use the same form.
			this.symbol = ActivityHelper.formatSymbol(this.symbol, "00000");
			this.inputEdit.setText(this.symbol);

			this.inputView = findViewById(R.id.view_input);
			this.inputView.setOnClickListener(this);

			this.typeSpinner = (Spinner) findViewById(R.id.spinner_type);
			final String[] typeStrings = getResources().getStringArray(R.array.basic_fundamentals_type);
			final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, typeStrings);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.typeSpinner.setAdapter(adapter);
			this.typeSpinner.setOnItemSelectedListener(this);
			// selectedType starts at 0, so any selection callback for position 0 is ignored by the
			// guard in onItemSelected and does not load the category a second time.
			this.typeSpinner.setSelection(this.selectedType);

			this.typeLayout = findViewById(R.id.layout_type);
			this.typeLayout.setOnClickListener(this);
			this.typeText = (TextView) findViewById(R.id.text_view_type);
			// The visible type label is a TextView kept in step with the spinner; tapping
			// layout_type opens the spinner's dropdown.
			this.typeText.setText(typeStrings[this.selectedType]);

			this.titleLayout = findViewById(R.id.layout_basic_fundamentals_title);
			this.titleLayout.setOnClickListener(this);
			this.nameText = (TextView) findViewById(R.id.text_view_name);
			this.symbolText = (TextView) findViewById(R.id.text_view_symbol);
			this.symbolText.setText(this.symbol);

			this.methodLayout = findViewById(R.id.layout_method);
			this.methodText = (TextView) findViewById(R.id.text_view_method);
			this.lastUpdateText = (TextView) findViewById(R.id.text_view_last_update);
			this.stockHeaderLayout = findViewById(R.id.layout_stock_header);

			// Each list is created before its adapter so the adapter and onDataLoaded work on the
			// same list.
			this.stocks = new Vector();
			this.stockAdapter = new StockListAdapter(this, this.stocks, appConfig);
			this.stockListView = (ListView) findViewById(R.id.list_view_stock);
			this.stockListView.setAdapter(this.stockAdapter);
			this.stockListView.setOnItemClickListener(this);

			this.warrants = new Vector();
			this.cbbcs = new Vector();			
			// Two adapters are kept, and showWarrantType swaps which one warrantCbbcList shows
			// instead of rebuilding rows on each toggle.
			this.warrantAdapter = new WarrantCbbcAdapter(this, this.warrants, this);
			this.cbbcAdapter = new WarrantCbbcAdapter(this, this.cbbcs, this);
			
			this.warrantCbbcList = (ListView) findViewById(R.id.list_view_warrant_cbbc);
			
			this.webView = (WebView) findViewById(R.id.web_view_basic_fundamentals);
			this.webView.setVisibility(View.VISIBLE);

			this.webView.setHorizontalScrollBarEnabled(false);
			this.webView.setVerticalScrollBarEnabled(false);
			this.webView.requestFocus();
			this.webView.requestFocusFromTouch();
			
			this.relatedWarrantLayout = findViewById(R.id.layout_related_warrant);
			this.warrantButton = (ToggleButton) findViewById(R.id.button_warrant);
			this.warrantButton.setOnClickListener(this);
			this.cbbcButton = (ToggleButton) findViewById(R.id.button_cbbc);
			this.cbbcButton.setOnClickListener(this);
			this.relatedWarrantsText = (TextView) findViewById(R.id.text_view_related_warrants);
			this.relatedCbbcsText = (TextView) findViewById(R.id.text_view_related_cbbcs);
			this.callText = (TextView) findViewById(R.id.text_view_call);
			this.putText = (TextView) findViewById(R.id.text_view_put);
			
			// This must come after every toggle button and header text view is found, because
			// showWarrantType touches all of them; it also gives the list its first adapter.
			showWarrantType(this.warrantType);
			
			// showCategory writes the category back into the intent, so a later onCreate with the
			// same intent reopens the last shown category; the default is 0, profile.
			this.category = getIntent().getIntExtra("position", 0);
			showCategory(this.category);
			
			// Requests the quote tagged "2"; its result sets the name and symbol in the title bar.
			loadQuote();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(final View view) {
		switch(view.getId()) {
		case R.id.view_input:
			if (symbolInputDialog == null) {
				symbolInputDialog = new SymbolInputDialog(this);
				symbolInputDialog.setTitle(R.string.input_stock_symbol);
				symbolInputDialog.setOnSymbolInputListener(this);
			}
			symbolInputDialog.show();
			break;

		case R.id.layout_type:
			// The dropdown prompt follows the current category, so category must stay a valid
			// index into that titles array.
			typeSpinner.setPromptId(AppConstants.BASIC_FUNDAMENTALS_TITLES[category]);
			typeSpinner.performClick();
			break;

		// Tapping the title opens the quote of the current symbol, in teletext form when the
		// application is in teletext mode.
		case R.id.layout_basic_fundamentals_title:
			final Bundle args = new Bundle();
			args.putString("symbol", symbol);

			if (((MWinner) getApplication()).isTeletextMode()) {
            	ActivityHelper.openActivity(this, TeletextActivity.class, true, args);
            } else {
            	ActivityHelper.openActivity(this, QuoteActivity.class, true, args);
            }
			break;
			
		case R.id.button_warrant:
			warrantType = 0;
			showWarrantType(warrantType);
			break;
			
		case R.id.button_cbbc:
			warrantType = 1;
			showWarrantType(warrantType);
			break;
			
		// The refresh button is shown only for category 5, so this mainly re-requests related
		// securities.
		case R.id.button_refresh:
			showCategory(category);
			break;

		// Each category button maps to the index that showCategory switches on, 0 profile through
		// 6 related warrants.
		case R.id.button_bf_profile:
			showCategory(0);
			break;

		case R.id.button_bf_earnings:
			showCategory(1);
			break;

		case R.id.button_bf_statistics:
			showCategory(2);
			break;
	
		case R.id.button_bf_profit_loss:
			showCategory(3);
			break;

		case R.id.button_bf_balance_sheet:
			showCategory(4);
			break;

		case R.id.button_bf_related_securities:
			showCategory(5);
			break;

		case R.id.button_bf_related_warrants:
			showCategory(6);
			break;
	    
		// The six symbol views share one handler, and the symbol is read from whichever view was
		// tapped.
		case R.id.text_view_symbol_1:
		case R.id.text_view_symbol_2:
		case R.id.text_view_symbol_3:
		case R.id.text_view_symbol_4:
		case R.id.text_view_symbol_5:
		case R.id.text_view_symbol_6:
			
			final TextView symbolText = (TextView) view;
			String symbol = symbolText.getText().toString();
			
			// The catch is empty, so tapping an empty or non-numeric label does nothing.
			try {
				// only numeric symbols open a quote
				Integer.parseInt(symbol);
				
				final Bundle symbolArgs = new Bundle();
				symbolArgs.putString("symbol", symbol);
				
				if (((MWinner) getApplication()).isTeletextMode()) {
	            	ActivityHelper.openActivity(this, TeletextActivity.class, true, symbolArgs);
	            } else {
	            	ActivityHelper.openActivity(this, QuoteActivity.class, true, symbolArgs);
	            }
			} catch(Exception e) {
				
			}
			break;
			
		// Any other id, such as a toolbar button, goes to the base class handler.
		default:
			super.onClick(view);
			break;
		}
	}

	@Override
	public final boolean onSymbolInput(final int number) {
		// The dialog gives an int, so leading zeros are lost (for example 5 becomes "5") until
		// formatSymbol restores the shown form.
		this.symbol = String.valueOf(number);
		this.symbol = ActivityHelper.formatSymbol(this.symbol, "00000");
		this.inputEdit.setText(this.symbol);
		// The current category is reloaded first and then the quote, so both the page body and the
		// title follow the new symbol.
		showCategory(this.category);

		loadQuote();

		return true;
	}

	@Override
	public final void onDataLoaded(final String type, final List list) {
		// Only the first quote item is used; a null or empty list leaves the old name and symbol
		// on screen.
		if (type.equals("2")) {
			if ((list != null) && (list.size() > 0)) {
				final IndexItem item = (IndexItem) list.get(0);
				this.nameText.setText(item.getName());
				this.symbolText.setText(item.getSymbol());
			}
		} else if (type.equals("34")) {
			// The list is cleared first, so an empty response also empties the shown list.
			this.stocks.clear();
			if ((list != null) && (list.size() > 0)) {
				this.stocks.addAll(list);
			}
			if (this.stocks.size() > 0) {
				final IndexItem stock = (IndexItem) this.stocks.get(0);
				// The first stock's quote type decides the label for the whole list: "D" gives the
				// 15-minute-delay text and anything else the real-time-by-request text.
				if (stock.getQuoteType().equals("D")) {
					this.methodText.setText(R.string.delay_15_mins);
				} else {
					this.methodText.setText(R.string.real_time_by_request);
				}
				// The update time is worked out from the whole list, not only the first stock.
				this.lastUpdateText.setText(ActivityHelper.getLastUpdateTime(this.stocks));
			}
			this.stockAdapter.notifyDataSetChanged();
		} else if (type.equals("35")) {
			// Both row lists are rebuilt from scratch on each response, whichever of the two is
			// shown.
			this.warrants.clear();
			this.cbbcs.clear();
			if ((list != null) && (list.size() > 0)) {
				// each line starts with its type (call/put/bull/bear), followed by triples of
				// columns; call and bull fill columns 0-2 of a row, put and bear columns 3-5
				for (int i = 0; i < list.size(); i++) {
					final List line = (List) list.get(i);

					// The local code defaults to 0 for each line, so a line whose first token is
					// not call, put, bull or bear is filed as call data.
					int warrantType = 0;
					for (int j = 0; j < line.size(); j++) {
						final String text = (String) line.get(j);
						if (j == 0) {						
							// The type token is matched case-insensitively, so "Call" and "CALL"
							// both give 0.
							final String low = text.toLowerCase();
							if (low.equals("call")) {
								warrantType = 0;
							} else if (low.equals("put")) {
								warrantType = 1;
							} else if (low.equals("bull")) {
								warrantType = 2;
							} else if (low.equals("bear")) {
								warrantType = 3;
							}
						} else {
							switch (warrantType) {
								case 0:
									// Example: for a line "call",a,b,c,d,e,f the tokens at j 1-6
									// give pos 0-5, rows 0,0,0,1,1,1 and columns 0,1,2,0,1,2, so
									// row 0 holds a,b,c and row 1 holds d,e,f.
									final int pos = j - 1;
									final int warrantId = pos / 3;
									final int colId = pos % 3;
									String[] warrant = null;
									try {
										// Vector.get throws for an index past the end; the
										// exception is swallowed, warrant stays null and a fresh
										// row is created below.
										warrant = (String[]) this.warrants.get(warrantId);
									} catch(Exception e) {
										
									}
									if (warrant == null) {
										warrant = new String[6];
									}
									warrant[colId] = text;
									// Rows are appended as pos/3 grows one step at a time, so a
									// new row is added at the end of the list.
									if (warrantId >= this.warrants.size()) {
										this.warrants.add(warrant);
									} else {
										this.warrants.set(warrantId, warrant);
									}
									break;
									
								case 1:
									final int posPut = j - 1;
									final int warrantPutId = posPut / 3;
									// Example: a line "put",g,h,i after the call line above gives
									// pos 0-2, row 0 and columns 3-5, completing row 0 next to
									// a,b,c.
									final int colPutId = (posPut % 3) + 3;
									String[] warrantPut = null;
									try {
										warrantPut = (String[]) this.warrants.get(warrantPutId);
									} catch(Exception e) {
										
									}
									
									if (warrantPut == null) {
										warrantPut = new String[6];
									}
									warrantPut[colPutId] = text;
									if (warrantPutId >= this.warrants.size()) {
										this.warrants.add(warrantPut);
									} else {
										this.warrants.set(warrantPutId, warrantPut);
									}									
									break;
									
								case 2:
									final int posCbbc = j - 1;
									// Bull lines fill the cbbcs list in the same way as call lines
									// fill warrants, in columns 0-2.
									final int cbbcId = posCbbc / 3;
									final int colCbbcId = posCbbc % 3;
									String[] cbbc = null;
									try  {
										cbbc = (String[]) this.cbbcs.get(cbbcId);
									} catch(Exception e) {
										
									}
									if (cbbc == null) {
										cbbc = new String[6];
									}
									cbbc[colCbbcId] = text;
									if (cbbcId >= this.cbbcs.size()) {
										this.cbbcs.add(cbbc);
									} else {
										this.cbbcs.set(cbbcId, cbbc);
									}
									break;
									
								case 3:
									final int posBear = j - 1;
									final int cbbcBearId = posBear / 3;
									// Bear lines fill columns 3-5 of the cbbcs rows, matching the
									// bull and bear headers set by showWarrantType.
									final int colBearId = (posBear % 3) + 3;
									String[] cbbcBear = null;
									try  {
										cbbcBear = (String[]) this.cbbcs.get(cbbcBearId);
									} catch(Exception e) {

									}
									if (cbbcBear == null) {
										cbbcBear = new String[6];
									}
									cbbcBear[colBearId] = text;
									if (cbbcBearId >= this.cbbcs.size()) {
										this.cbbcs.add(cbbcBear);
									} else {
										this.cbbcs.set(cbbcBearId, cbbcBear);
									}		
									break;
							}
							
							
						}
					}
				}
			}
			// Both adapters are notified because the response refilled both lists, whichever one
			// is shown.
			this.warrantAdapter.notifyDataSetChanged();
			this.cbbcAdapter.notifyDataSetChanged();
		}
	}

	private void loadQuote() {
		final MWinner application = (MWinner) getApplication();
		final List symbols = new Vector();
		// The formatted symbol is parsed back to an int, so "00001" is sent as 1.
		symbols.add(Integer.parseInt(this.symbol));

		progressDialog.show();
		this.dataRequest = new DataRequest(this);
		// The request is tagged "2", which is the type onDataLoaded checks to fill the title bar.
		this.dataRequest.execute(new String[] {"2", RequestBuilder.getQuoteUrl(application, symbols, appConfig.getLanguage())});
	}
	
	@Override
	public void onItemClick(final AdapterView<?> listView, final View itemView, final int position, final long id) {
		// Each row opens the quote of the tapped related security, using the teletext screen in
		// teletext mode.
		if (position >= 0) {
			final IndexItem stock = (IndexItem) this.stockAdapter.getItem(position);

			final Bundle args = new Bundle();
			args.putString("symbol", stock.getSymbol());

			if (((MWinner) getApplication()).isTeletextMode()) {
            	ActivityHelper.openActivity(this, TeletextActivity.class, false, args);
            } else {
            	ActivityHelper.openActivity(this, QuoteActivity.class, false, args);
            }        
		}
	}

	@Override
	public void onItemSelected(final AdapterView<?> spinner, final View view, final int position, final long id) {
		// The guard skips reselection of the current type, so a repeat pick does not reload the
		// page.
		if (this.selectedType != position) {
			this.selectedType = position;
			final String[] typeStrings = getResources().getStringArray(R.array.basic_fundamentals_type);
			this.typeText.setText(typeStrings[this.selectedType]);
			showCategory(this.category);
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}

	/**
	 * Each case sets the same controls (refresh button, category bar, type layout, method header,
	 * WebView, stock list, warrant layout), so only one body view is visible at a time.
	 */
	private void showCategory(final int category) {
		this.category = category;
		// Saving the category into the intent lets onCreate restore it from the "position" extra.
		getIntent().putExtra("position", this.category);
		// The title lookup runs before the switch, so a category outside the titles array fails
		// here.
		super.setTitleText(getString(AppConstants.BASIC_FUNDAMENTALS_TITLES[this.category]));

		switch (this.category) {
			// Cases 0-4 load the page again on every call and differ only in the URL builder,
			// which views they show and the tracking name.
			case 0: // profile
				this.toolbar.hideButton(R.id.button_refresh);
				this.categoryBar.setSelectedCategory(this.category);
				this.typeLayout.setVisibility(View.GONE);
				this.methodLayout.setVisibility(View.GONE);
				this.stockHeaderLayout.setVisibility(View.GONE);
				this.webView.loadUrl(RequestBuilder.getProfileUrl(this.symbol, appConfig.getLanguage(),
					appConfig.getThemeIndex(), appConfig.getColorMode()));
				this.webView.setVisibility(View.VISIBLE);
				this.stockListView.setVisibility(View.INVISIBLE);
				this.relatedWarrantLayout.setVisibility(View.INVISIBLE);

				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true)
					+ "fun_profile");
				break;

			case 1: // earnings
				this.toolbar.hideButton(R.id.button_refresh);
				this.categoryBar.setSelectedCategory(this.category);
				// Earnings, profit-loss and balance sheet show the type selector and pass
				// selectedType to their URL builders.
				this.typeLayout.setVisibility(View.VISIBLE);
				this.methodLayout.setVisibility(View.GONE);
				this.stockHeaderLayout.setVisibility(View.GONE);
				this.webView.loadUrl(RequestBuilder.getEarningsUrl(this.symbol, this.selectedType,
					appConfig.getLanguage(), appConfig.getThemeIndex(), appConfig.getColorMode()));
				this.webView.setVisibility(View.VISIBLE);
				this.stockListView.setVisibility(View.INVISIBLE);
				this.relatedWarrantLayout.setVisibility(View.INVISIBLE);

				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true)
					+ "fun_earnings");
				break;

			case 2: // statistics
				this.toolbar.hideButton(R.id.button_refresh);
				this.categoryBar.setSelectedCategory(this.category);
				this.typeLayout.setVisibility(View.GONE);
				this.methodLayout.setVisibility(View.GONE);
				this.stockHeaderLayout.setVisibility(View.GONE);
				this.webView.loadUrl(RequestBuilder.getStatisticsUrl(this.symbol, appConfig.getLanguage(),
					appConfig.getThemeIndex(), appConfig.getColorMode()));
				this.webView.setVisibility(View.VISIBLE);
				this.stockListView.setVisibility(View.INVISIBLE);
				this.relatedWarrantLayout.setVisibility(View.INVISIBLE);

				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true)
					+ "fun_stat");
				break;

			case 3: // profit loss
				this.toolbar.hideButton(R.id.button_refresh);
				this.categoryBar.setSelectedCategory(this.category);
				this.typeLayout.setVisibility(View.VISIBLE);
				this.methodLayout.setVisibility(View.GONE);
				this.stockHeaderLayout.setVisibility(View.GONE);
				this.webView.loadUrl(RequestBuilder.getProfitLossUrl(this.symbol, this.selectedType,
					appConfig.getLanguage(), appConfig.getThemeIndex(), appConfig.getColorMode()));
				this.webView.setVisibility(View.VISIBLE);
				this.stockListView.setVisibility(View.INVISIBLE);
				this.relatedWarrantLayout.setVisibility(View.INVISIBLE);

				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true)
					+ "fun_pl");
				break;

			case 4: // balance sheet
				this.toolbar.hideButton(R.id.button_refresh);
				this.categoryBar.setSelectedCategory(this.category);
				this.typeLayout.setVisibility(View.VISIBLE);
				this.methodLayout.setVisibility(View.GONE);
				this.stockHeaderLayout.setVisibility(View.GONE);
				this.webView.loadUrl(RequestBuilder.getBalanceSheetUrl(this.symbol, this.selectedType,
					appConfig.getLanguage(), appConfig.getThemeIndex(), appConfig.getColorMode()));
				this.webView.setVisibility(View.VISIBLE);
				this.stockListView.setVisibility(View.INVISIBLE);
				this.relatedWarrantLayout.setVisibility(View.INVISIBLE);

				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true)
					+ "fun_balancesheet");
				break;

			case 5: // related securities
				// Only this category shows refresh, the method row and the list header, because
				// its data comes from a request and can be re-fetched.
				this.toolbar.showButton(R.id.button_refresh);
				this.categoryBar.setSelectedCategory(this.category);
				this.typeLayout.setVisibility(View.GONE);
				this.methodLayout.setVisibility(View.VISIBLE);
				this.stockHeaderLayout.setVisibility(View.VISIBLE);
				this.webView.setVisibility(View.INVISIBLE);
				this.stockListView.setVisibility(View.VISIBLE);
				this.relatedWarrantLayout.setVisibility(View.INVISIBLE);

				final MWinner application = (MWinner) getApplication();
				progressDialog.show();
				this.dataRequest = new DataRequest(this);
				// Tagged "34"; onDataLoaded's "34" branch fills stocks and sets the method and
				// last-update labels.
				this.dataRequest.execute(new String[] {
					"34", RequestBuilder.getRelatedSecuritiesUrl(application, appConfig.getLanguage(), this.symbol)});

				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true)
					+ "fun_relatedsecurities");
				break;
				
			case 6: // related warrant
				this.toolbar.hideButton(R.id.button_refresh);
				this.categoryBar.setSelectedCategory(this.category);
				this.typeLayout.setVisibility(View.GONE);
				this.methodLayout.setVisibility(View.GONE);
				this.stockHeaderLayout.setVisibility(View.GONE);
				// The WebView is only hidden, so it keeps its last page until a web category loads
				// a new URL.
				this.webView.setVisibility(View.INVISIBLE);
				this.stockListView.setVisibility(View.INVISIBLE);
				
				this.relatedWarrantLayout.setVisibility(View.VISIBLE);
				
				progressDialog.show();
				this.dataRequest = new DataRequest(this);
				// Tagged "35"; onDataLoaded parses the rows into warrants and cbbcs.
				this.dataRequest.execute(new String[] {
					"35", RequestBuilder.getRelatedWarrantsUrl(this.symbol)});

				super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true)
					+ "fun_warrantscbbc");
				break;
		}

	}
	
	private void showWarrantType(final int warrantType) {
		// The selected toggle is checked and disabled so tapping it again cannot uncheck it, while
		// the other stays enabled to switch.
		switch (warrantType) {
			case 0:
				this.warrantButton.setChecked(true);
				this.warrantButton.setEnabled(false);
				this.cbbcButton.setChecked(false);
				this.cbbcButton.setEnabled(true);
				// Colours come from arrays indexed by theme, and up and down colours also by
				// colour mode.
				this.relatedWarrantsText.setTextColor(getResources().getColor(AppConstants.TAB_SELECTED_COLORS[appConfig.getThemeIndex()]));
				this.relatedCbbcsText.setTextColor(getResources().getColor(AppConstants.TAB_UNSELECTED_COLORS[appConfig.getThemeIndex()]));
				// The header labels match the columns the parser fills: call or bull for 0-2, put
				// or bear for 3-5.
				this.callText.setText(R.string.basic_fundamentals_call);
				this.putText.setText(R.string.basic_fundamentals_put);
				this.callText.setTextColor(getResources().getColor(AppConstants.UP_COLORS[appConfig.getThemeIndex()][appConfig.getColorMode()]));
				this.putText.setTextColor(getResources().getColor(AppConstants.DOWN_COLORS[appConfig.getThemeIndex()][appConfig.getColorMode()]));
				// Swapping the adapter changes the shown rows without parsing the data again.
				this.warrantCbbcList.setAdapter(this.warrantAdapter);
				break;
				
			case 1:
				this.warrantButton.setChecked(false);
				this.warrantButton.setEnabled(true);
				this.cbbcButton.setChecked(true);
				this.cbbcButton.setEnabled(false);
				this.relatedWarrantsText.setTextColor(getResources().getColor(AppConstants.TAB_UNSELECTED_COLORS[appConfig.getThemeIndex()]));
				this.relatedCbbcsText.setTextColor(getResources().getColor(AppConstants.TAB_SELECTED_COLORS[appConfig.getThemeIndex()]));
				this.callText.setText(R.string.basic_fundamentals_bull);
				this.putText.setText(R.string.basic_fundamentals_bear);
				this.callText.setTextColor(getResources().getColor(AppConstants.UP_COLORS[appConfig.getThemeIndex()][appConfig.getColorMode()]));
				this.putText.setTextColor(getResources().getColor(AppConstants.DOWN_COLORS[appConfig.getThemeIndex()][appConfig.getColorMode()]));
				this.warrantCbbcList.setAdapter(this.cbbcAdapter);
				break;
		}
		
		
	}
}
