/*
 * Shows a short list of company news for one stock symbol in a panel, and lets the user open an
 * item, dismiss the panel or go to the full headline list. onCreate checks for a session, reads
 * and normalises the symbol, wires up the views and then starts a DataRequest tagged "9". The
 * result comes back through onDataLoaded, which refills the newsList that the adapter reads.
 * onItemClick and the More News button each open another activity with a Bundle built from that
 * list or from the same symbol.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valletro.android.AppConstants;
import com.valletro.android.RequestBuilder;
import com.valletro.android.ActivityHelper;
import com.valletro.android.adapter.NewsAdapter;
import com.valletro.android.model.News;
import com.valletro.trinity.R;

import java.util.List;
import java.util.Vector;

public class CompanyNewsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button closeButton;
	private Button moreNewsButton;
	private View spaceView;
	private ListView newsListView;
	
	private NewsAdapter adapter;
	private List newsList;
	
	/**
	 * Used as is when no bundle arrives; only a symbol read from the bundle is passed through
	 * formatSymbol.
	 */
	private String symbol = "1";		// default:1

	@Override
	public final void onDataLoaded(String id, List data) {
		// Only responses tagged "9", the tag used by the request in onCreate, replace the list;
		// clearing first keeps a reload from duplicating items.
		if (id.equals("9")) {
			newsList.clear();
			newsList.addAll(data);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_close:
		// Tapping the empty space around the panel closes it just as the Close button does.
		case R.id.view_space:
			finish();
			break;
		case R.id.button_more_news:
			Bundle bundle = new Bundle();
			
			bundle.putString("source_id", AppConstants.SOURCE_IDS[0]);
			bundle.putString("title", getString(R.string.news_menu_company_news));
			// Uses the same source, category 61 and symbol as the request in onCreate.
			bundle.putInt("category_id", 61);
			bundle.putBoolean("company_news", true);
			bundle.putString("symbol", symbol);
			ActivityHelper.openActivity(this, NewsHeadlineActivity.class, true, bundle);
			break;
		default:
			break;
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while BaseActivity's onCreate
		// runs.
		useDefaultTheme = false;
		super.onCreate(savedInstanceState);

		MWinner app = (MWinner) getApplication();
		
		// Without a session the user is sent to screen 101, and none of the views or fields below
		// are set up.
		if (app.getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.company_news_list);
			
			Bundle b = getIntent().getBundleExtra("bundle");
			
			if (b != null) {
				symbol = b.getString("symbol");
				if (symbol == null) {
					symbol = "1";			// default:1
				}
				symbol = ActivityHelper.formatSymbol(symbol, "00000");
			}
			// set the "0-space" can be clicked so as to cancel panel
			spaceView = findViewById(R.id.view_space);
			spaceView.setOnClickListener(this);
			
			// set the "Close" button can be clicked so as to cancel panel
			closeButton = (Button) findViewById(R.id.button_close);
			closeButton.setOnClickListener(this);
			
			// the "More News" button opens the full headline list
			moreNewsButton = (Button) findViewById(R.id.button_more_news);
			moreNewsButton.setOnClickListener(this);
			
			// The adapter holds this same list object, so onDataLoaded changes it in place and
			// then only has to notify.
			newsList = new Vector();
			adapter = new NewsAdapter(this, newsList);
			
			newsListView = (ListView) findViewById(R.id.list_view_news_list);
			newsListView.setAdapter(adapter);
			newsListView.setOnItemClickListener(this);
			
			progressDialog.show();
			dataRequest = new DataRequest(this);
			dataRequest.execute(new String[] {
					"9",		// data id
					RequestBuilder.buildNewsListRequest(
							(MWinner) getApplication(),
							AppConstants.SOURCE_IDS[0],
							61,				// category id
							1,
							10,
							appConfig.getLanguage(),
							symbol)
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes newsList directly because this list view has no header rows.
		News news = (News) newsList.get(position);
		Bundle bundle = new Bundle();

		bundle.putString("news_id", news.getId());		
		ActivityHelper.openActivity(this, CompanyNewsContentActivity.class, true, bundle);
	}
}
