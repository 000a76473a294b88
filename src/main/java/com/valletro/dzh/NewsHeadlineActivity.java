/*
 * Lists news headlines for one source and category, page by page, and opens NewsContentActivity
 * for a chosen item. Settings come from the intent's "bundle" extra, or else fall back to the
 * first source id and category 61. Request "9" appends a page, while "10" replaces the list after
 * a new symbol. In both cases a "more" row with id "-1" is kept last while the first item's seq
 * exceeds page. In company-news mode a header row takes a stock symbol through SymbolInputDialog,
 * and nothing is fetched until a symbol is known.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConstants;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.NewsAdapter;
import com.valletro.android.model.NewsItem;
import com.valletro.android.view.SymbolInputDialog;
import com.valletro.android.view.SymbolInputListener;
import com.valletro.trinity.R;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * The activity for displaying the headline of the news
 */
public class NewsHeadlineActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, SymbolInputListener {

	private ListView listView;

	private NewsAdapter newsAdapter;

	private EditText symbolInput;

	/**
	 * Vector backing newsAdapter; when present, moreItem is always its last element.
	 */
	private List items;

	private int categoryId;

	private String symbol;

	private String sourceId;

	private String title;

	/**
	 * Row with id "-1"; clicking it loads the next page. It is taken out before each append and
	 * from the list passed on.
	 */
	private NewsItem moreItem;

	/**
	 * Last page requested; compared with the first item's seq to decide whether moreItem is shown.
	 */
	private int page;

	/**
	 * Adds the symbol header, which shifts list positions by one, and sends symbol with each list
	 * request.
	 */
	private boolean companyNews;

	private SymbolInputDialog symbolInputDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a session, open screen 101 instead
		MWinner application = (MWinner) getApplication();
		if (application.getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
			return;
		}

		setContentView(R.layout.news_headline);

		Bundle extras = getIntent().getBundleExtra("bundle");
		if (extras != null) {
			title = extras.getString("title");
			sourceId = extras.getString("source_id");
			if (sourceId == null) {
				sourceId = AppConstants.SOURCE_IDS[0];
			}
			// A missing key falls back to 61, the same category as the no-extras case.
			categoryId = extras.getInt("category_id", 61);
			companyNews = extras.getBoolean("company_news", false);
			symbol = extras.getString("symbol");
		} else {
			title = getString(R.string.news_menu_all_categories);
			sourceId = AppConstants.SOURCE_IDS[0];
			categoryId = 61;
			companyNews = false;
			symbol = null;
		}

		super.setTitleText(title);

		moreItem = new NewsItem();
		moreItem.setId("-1");
		moreItem.setTitle(super.getResources().getString(R.string.more_news));

		items = new Vector();
		newsAdapter = new NewsAdapter(this, items);

		listView = (ListView) findViewById(R.id.list_view_news_headline);

		if (companyNews) {
			View header = LayoutInflater.from(this)
					.inflate(R.layout.list_item_company_news_header, null);
			symbolInput = (EditText) header.findViewById(R.id.edit_text_input);
			header.findViewById(R.id.view_input)
					.setOnClickListener(this);
			if (symbol != null) {
				symbolInput.setText(symbol);
			}
			// Not selectable, but it still takes list position 0, which onItemClick corrects for.
			listView.addHeaderView(header, null, false);
		}

		listView.setAdapter(newsAdapter);
		listView.setOnItemClickListener(this);

		if (!companyNews) {
			page = 1;

			progressDialog.show();
			dataRequest = new DataRequest(NewsHeadlineActivity.this);
			dataRequest.execute(new String[]{"9",
					RequestBuilder.buildNewsListRequest(application, sourceId, categoryId, page,
							25, appConfig.getLanguage(), null)});

			trackPage();
		} else {
			if (symbol != null) {
				page = 1;
				progressDialog.show();
				dataRequest = new DataRequest(NewsHeadlineActivity.this);
				dataRequest.execute(new String[]{"9",
						RequestBuilder.buildNewsListRequest(application, sourceId, categoryId, page,
								25, appConfig.getLanguage(), symbol)});

				trackPage();
			}
		}
	}

	private void trackPage() {
		// Company news wins over category; an unlisted category keeps "aafn1". Example: categoryId
		// 86 gives "aamm1".
		String code = "aafn1";
		if (companyNews) {
			code = "aafn11";
		} else if (categoryId == 71) {
			code = "aafn12";
		} else if (categoryId == 61) {
			code = "aafn1";
		} else if (categoryId == 65) {
			code = "aafn2";
		} else if (categoryId == 64) {
			code = "aafn3";
		} else if (categoryId == 66) {
			code = "aafn4";
		} else if (categoryId == 67) {
			code = "aafn5";
		} else if (categoryId == 68) {
			code = "aafn6";
		} else if (categoryId == 101) {
			code = "aafn7";
		} else if (categoryId == 102) {
			code = "aafn8";
		} else if (categoryId == 103) {
			code = "aafn9";
		} else if (categoryId == 104) {
			code = "aafn10";
		} else if (categoryId == 86) {
			code = "aamm1";
		} else if (categoryId == 88) {
			code = "aamm2";
		} else if (categoryId == 87) {
			code = "aamm3";
		} else if (categoryId == 89) {
			code = "aamm4";
		} else if (categoryId == 90) {
			code = "aamm5";
		}
		super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, false, true) + code);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handles the parsed response data
	 *
	 * @param id
	 *            The ID of the transaction
	 * @param result
	 *            The parsed data
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final void onDataLoaded(String id, List result) {
		if (id.equals("9")) {
			// moreItem leaves before appending so it can go back last. Example: 25 items plus
			// more, page 2 arrives: 50 items, and more returns if seq > 2.
			if (items.contains(moreItem)) {
				items.remove(moreItem);
			}
			items.addAll(result);
			if ((items.size() > 0) && (((NewsItem) items.get(0)).getSeq() > page)) {
				items.add(moreItem);
			}
			newsAdapter.notifyDataSetChanged();
		} else if (id.equals("10")) {
			// "10" replaces the whole list with page 1 of a new symbol, while "9" appends.
			items.clear();
			items.addAll(result);
			if ((items.size() > 0) && (((NewsItem) items.get(0)).getSeq() > page)) {
				items.add(moreItem);
			}
			newsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Responds to the click event
	 *
	 * @param view
	 *            The view that received the click
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.view_input:
				if (symbolInputDialog == null) {
					symbolInputDialog = new SymbolInputDialog(this);
					symbolInputDialog.setTitle(R.string.input_stock_symbol);
					symbolInputDialog.setListener(this);
				}
				symbolInputDialog.show();
				break;
			default:
				super.onClick(view);
		}
	}

	@Override
	public final boolean onSymbolEntered(int symbol) {
		// The dialog gives an int, stored as its decimal string; page restarts at 1 and request
		// "10" replaces the list.
		this.symbol = String.valueOf(symbol);
		symbolInput.setText(this.symbol);
		page = 1;
		progressDialog.show();
		dataRequest = new DataRequest(NewsHeadlineActivity.this);
		dataRequest.execute(new String[]{"10",
				RequestBuilder.buildNewsListRequest((MWinner) getApplication(), sourceId, categoryId, page,
						25, appConfig.getLanguage(), this.symbol)});

		trackPage();

		super.loadData(2, false);
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView container, View view, int position, long id) {
		MWinner application = (MWinner) getApplication();

		if (companyNews) {
			// In company mode the header is position 0, so rows shift down one; a resulting -1 is
			// ignored.
			position--;
		}

		if (position >= 0) {
			NewsItem item = (NewsItem) newsAdapter.getItem(position);
			// Only moreItem carries the id "-1".
			if (item.getId().equals("-1")) {
				page++;
				progressDialog.show();
				dataRequest = new DataRequest(NewsHeadlineActivity.this);
				if (companyNews) {
					dataRequest.execute(new String[]{"9",
							RequestBuilder.buildNewsListRequest(application, sourceId, categoryId, page,
									25, appConfig.getLanguage(), symbol)});
				} else {
					dataRequest.execute(new String[]{"9",
							RequestBuilder.buildNewsListRequest(application, sourceId, categoryId, page,
									25, appConfig.getLanguage(), null)});
				}

				trackPage();
			} else {
				// Pass the list of news
				Bundle bundle = new Bundle();
				bundle.putString("news_id", item.getId());
				bundle.putString("source_id", sourceId);
				// Symbol is passed only for company news, so the content screen keeps its page
				// requests to that company.
				bundle.putString("symbol", companyNews ? symbol : null);
				bundle.putInt("category_id", categoryId);
				bundle.putInt("page_no", page);
				bundle.putInt("position", position);

				// The clone drops moreItem without touching the shown list. Since moreItem is
				// always last, position still points at the same item in the copy.
				List temp = (List) ((Vector) items).clone();
				if (temp.contains(moreItem)) {
					temp.remove(moreItem);
				}
				bundle.putSerializable("headline_list", (Serializable) temp);

				ActivityHelper.openActivity(this,
						NewsContentActivity.class, true, bundle);
			}
		}
	}
}
