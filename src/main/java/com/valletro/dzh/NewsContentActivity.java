/*
 * Shows one news item's detail in a WebView and lets the reader step to the previous or next entry
 * of the headline list passed in by the headline screen. onCreate reads the intent's nested bundle
 * and sends detail request "11". onDataLoaded renders the reply through loadContent. When the
 * shown item is the last one, it also fetches page pageNo + 1 as request "9" and appends it to
 * headlineList. Taps on the WebView toggle the title and menu bars through tapTask, and
 * autoHideTask hides them again 3000 ms later. The share button hands the current item to
 * facebookHelper.
 */
package com.valletro.dzh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletro.android.AccountUtils;
import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConstants;
import com.valletro.android.RequestBuilder;
import com.valletro.android.model.NewsItem;
import com.valletro.trinity.R;

import java.util.List;

/**
 * The activity for displaying the content of the selected news
 */
public class NewsContentActivity extends BaseActivity
		implements View.OnTouchListener, com.b.a.d {

	/**
	 * The content Web View
	 */
	private WebView contentWebView;

	
	/**
	 * Row holding the previous/next buttons; GONE until a detail reply arrives, and then shown
	 * only if a headline list was passed in.
	 */
	private RelativeLayout headlineLayout;
	
	/**
	 * The previous headline button
	 */
	private TextView prevHeadlineView;

	/**
	 * The next headline button
	 */
	private TextView nextHeadlineView;


	/**
	 * Whether the bars should be shown; flipped on each tap and read by tapTask and autoHideTask,
	 * which both run on the main thread.
	 */
	boolean barsVisible;

	/**
	 * Set by a move of more than 10 px while the bars are visible, so the following ACTION_UP is
	 * not taken as a tap; cleared on every ACTION_UP.
	 */
	private boolean scrolling;

	/**
	 * Y of the last ACTION_DOWN, the reference point for the 10 px scroll threshold.
	 */
	private int touchDownY;

	/**
	 * Headlines in display order; position indexes into it, and request "9" appends later pages to
	 * its end, so existing indexes never shift.
	 */
	private List headlineList;

	/**
	 * Null until the first "11" reply; loadContent and shareToFacebook both read it.
	 */
	private NewsItem newsItem;

	/**
	 * Replaced by the prev/next buttons before each detail request, and used to build the share
	 * link.
	 */
	private String newsId;

	private String sourceId;

	/** The company of company news, so later pages keep to it; null for the other headlines. */
	private String symbol;

	/**
	 * Category sent with each further headline-page request.
	 */
	private int categoryId;

	/**
	 * Index of the shown item in headlineList; the prev/next buttons move it by one.
	 */
	private int position;

	/**
	 * Last headline page loaded; raised before each further-page request, and compared with the
	 * first headline's seq.
	 */
	private int pageNo;

	/**
	 * onClick, the a(Bundle) callback and onActivityResult all work through this one instance, so
	 * whatever it holds carries from the share click to the callback.
	 */
	private com.b.a.b facebookHelper = new com.b.a.b("YOUR_FACEBOOK_APP_ID");

	/**
	 * Shown and hidden together with mainMenuBar; both tasks test only titleBar for null before
	 * using both views.
	 */
	View titleBar;

	View mainMenuBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a session, open screen 101 instead
		MWinner application = (MWinner) getApplication();
		if (application.getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
			// Everything after this return, including setContentView and the views, stays unset in
			// this case.
			return;
		}

		setContentView(R.layout.news_content);

		setupTitleBar();
		setupTitleBar();
		// Bars start hidden; the first tap on the WebView flips this to true and shows them.
		barsVisible = false;

		// Without the nested "bundle" extra, the activity finishes at once (else branch).
		Bundle extras = getIntent().getBundleExtra("bundle");
		if (extras != null) {
			newsId = extras.getString("news_id");
			sourceId = extras.getString("source_id");
			symbol = extras.getString("symbol");
			// A missing int key gives 0.
			categoryId = extras.getInt("category_id");
			position = extras.getInt("position");
			pageNo = extras.getInt("page_no");
			headlineList = (List) extras
					.getSerializable("headline_list");

			headlineLayout = (RelativeLayout) findViewById(R.id.relative_layout_news_content_headline);
			// Kept hidden until onDataLoaded has a detail to show.
			headlineLayout.setVisibility(View.GONE);
			prevHeadlineView = (TextView) findViewById(R.id.text_view_headline_prev);
			nextHeadlineView = (TextView) findViewById(R.id.text_view_headline_next);
			// Needs both button views set first; it only reads headlineList and position, so it
			// can run before the detail loads.
			updateHeadlineButtons();

			contentWebView = (WebView) findViewById(R.id.web_view);
			// The theme index picks the background from BACKGROUND_COLORS, matching the dark page
			// loadContent writes for theme 1.
			contentWebView.setBackgroundColor(getResources().getColor(AppConstants.BACKGROUND_COLORS[appConfig.getThemeIndex()]));
			contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// onTouch returns false, so the WebView still gets every event and keeps scrolling.
			contentWebView.setOnTouchListener(this);

			// Get views
			titleBar = findViewById(R.id.layout_title_bar_container);
			mainMenuBar = findViewById(R.id.layout_main_menu_bar_container);

			// Send request to obtain the details of the news
			progressDialog.show();
			// "11" is the id that onDataLoaded matches for a news detail.
			dataRequest = new DataRequest(this);
			dataRequest.execute(new String[]{"11",
					RequestBuilder.buildNewsDetailRequest(application, sourceId, newsId, appConfig.getLanguage(), appConfig.getMarket())});

			String code = "aafn0";
			// Tracking code: the second source id gives "aamm0"; the first or any other id keeps
			// "aafn0".
			if (sourceId.equals(AppConstants.SOURCE_IDS[0])) {
				code = "aafn0";
			} else if (sourceId.equals(AppConstants.SOURCE_IDS[1])) {
				code = "aamm0";
			}
			super.trackPage(ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, false, true) + code);

			// With barsVisible false this first run changes nothing.
			autoHideHandler.postDelayed(autoHideTask, 3000);
		} else {
			finish();
		}
	}

	/**
	 * Updates the state of the Headline buttons
	 */
	private void updateHeadlineButtons() {
		// An index out of range, e.g. position 0 asks for get(-1), lands in the catch. The catch
		// shows "----" and removes the listener, so the button does nothing.
		try {
			// Get previous news
			NewsItem news = (NewsItem) headlineList.get(position - 1);
			prevHeadlineView.setText(news.getTitle());
			// The click comes back to onClick, which moves position by one.
			prevHeadlineView.setOnClickListener(this);
		} catch (Exception e) {
			prevHeadlineView.setText("----");
			prevHeadlineView.setOnClickListener(null);
		}
		try {
			// Get next news
			NewsItem news = (NewsItem) headlineList.get(position + 1);
			nextHeadlineView.setText(news.getTitle());
			nextHeadlineView.setOnClickListener(this);
		} catch (Exception e) {
			nextHeadlineView.setText("----");
			nextHeadlineView.setOnClickListener(null);
		}
	}

	/**
	 * The auto hide handler
	 */
	private Handler autoHideHandler = new Handler();

	/**
	 * The auto hide task
	 */
	private Runnable autoHideTask = new Runnable() {
		@Override
		public void run() {
			// Hides only when shown, and clears the flag so the next tap shows the bars again.
			if (barsVisible) {
				barsVisible = false;
				if (titleBar != null) {
					titleBar.setVisibility(View.GONE);
					mainMenuBar.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removing both pending tasks stops them from touching the views after destroy.
		tapHandler.removeCallbacks(tapTask);
		autoHideHandler.removeCallbacks(autoHideTask);
	}

	int lastX = Integer.MIN_VALUE;

	int lastY = Integer.MIN_VALUE;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// An up with no scroll seen is a tap. It flips barsVisible, drops any pending hide, and
		// posts tapTask to apply the new state.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!scrolling) {
				switch (v.getId()) {
					case R.id.web_view:
						barsVisible = (barsVisible) ? false : true;
						autoHideHandler.removeCallbacks(autoHideTask);
						tapHandler.removeCallbacks(tapTask);
						tapHandler.post(tapTask);
						break;
				}
			}
			scrolling = false;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownY = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && barsVisible) {
			if (Math.abs(touchDownY - event.getY()) > 10) {
				scrolling = true;
			}
		}
		return false;
	}

	/**
	 * The handler to process taps
	 */
	Handler tapHandler = new Handler();

	/**
	 * The runnable to process taps
	 */
	Runnable tapTask = new Runnable() {
		@Override
		public void run() {
			// Showing restarts the 3000 ms hide timer; hiding needs no timer.
			if (barsVisible) {
				if (titleBar != null) {
					titleBar.setVisibility(View.VISIBLE);
					mainMenuBar.setVisibility(View.VISIBLE);
				}
				autoHideHandler.removeCallbacks(autoHideTask);
				autoHideHandler.postDelayed(autoHideTask, 3000);
			} else {
				if (titleBar != null) {
					titleBar.setVisibility(View.GONE);
					mainMenuBar.setVisibility(View.GONE);
				}
			}
		}
	};

	
	/**
	 * Loads content into the Web View
	 */
	private void loadContent() {
		// Theme 1 gets the dark colors; other themes use default page colors. Time is size 2,
		// title fontSize + 1, body fontSize; e.g. fontSize 3 gives a size-4 title.
		if (appConfig.getThemeIndex() == 1) {
			contentWebView.loadDataWithBaseURL(null, "<html><body bgcolor=\"#000000\"><font color=\"#AAAAAA\" size=\"2\">" + newsItem.getTime() + "</font><br>" +
					"<b><font color=\"#99ffff\" size=\"" + (appConfig.getFontSize() + 1) + "\">" + newsItem.getTitle() +
					"</font></b><br/><br/>" +
					"<font color=\"#ffffff\" size=\"" + appConfig.getFontSize() + "\">" + newsItem.getContent() + "</font></body></html>",
					"text/html", "utf-8", null);
		} else {
			contentWebView.loadDataWithBaseURL(null, "<html><body><font size=\"2\">" + newsItem.getTime() + "</font><br>" +
					"<b><font size=\"" + (appConfig.getFontSize() + 1) + "\">" + newsItem.getTitle() +
					"</font></b><br/><br/>" +
					"<font size=\"" + appConfig.getFontSize() + "\">" + newsItem.getContent() + "</font></body></html>",
					"text/html", "utf-8", null);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onDataLoaded(String id, List newsList) {
		// "11" carries a news detail, "9" a further page of headlines.
		if (id.equals("11")) {
			// Get response status
			if ((newsList != null) && (newsList.size() > 0)) {

				newsItem = (NewsItem) newsList.get(0);
				loadContent();

				if (headlineList != null) {
					headlineLayout.setVisibility(View.VISIBLE);

					// Fetches more only on the last item while the first headline's seq exceeds
					// pageNo. Example: 25 items, position 24, seq 3 and pageNo 1 make pageNo 2 and
					// request 25 more.
					if ((headlineList.size() > 0) && (position == headlineList.size() - 1) &&
							(((NewsItem) headlineList.get(0)).getSeq() > pageNo)) {
						// Load more news
						pageNo++;
						progressDialog.show();
						dataRequest = new DataRequest(NewsContentActivity.this);
						dataRequest.execute(new String[]{"9",
								RequestBuilder.buildNewsListRequest((MWinner) getApplication(), sourceId, categoryId,
										pageNo, 25, appConfig.getLanguage(), symbol)});
					}
				}
			}
		} else if (id.equals("9")) {
			headlineLayout.setVisibility(View.VISIBLE);
			// This reply only follows a request sent while headlineList was non-null; after
			// appending, the next button can reach position + 1.
			headlineList.addAll(newsList);
			updateHeadlineButtons();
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
			case R.id.text_view_headline_prev:
				// The button has a listener only when that neighbour exists, so the new position
				// stays inside headlineList.
				position--;
				newsId = ((NewsItem) headlineList.get(position)).getId();
				updateHeadlineButtons();
				progressDialog.show();
				dataRequest = new DataRequest(NewsContentActivity.this);
				dataRequest.execute(new String[]{"11",
						RequestBuilder.buildNewsDetailRequest((MWinner) getApplication(), sourceId, newsId, appConfig.getLanguage(), appConfig.getMarket())});
				super.loadData(2, false);
				break;
			case R.id.text_view_headline_next:
				position++;
				newsId = ((NewsItem) headlineList.get(position)).getId();
				updateHeadlineButtons();
				progressDialog.show();
				dataRequest = new DataRequest(NewsContentActivity.this);
				dataRequest.execute(new String[]{"11",
						RequestBuilder.buildNewsDetailRequest((MWinner) getApplication(), sourceId, newsId, appConfig.getLanguage(), appConfig.getMarket())});
				super.loadData(2, false);
				break;
			case R.id.button_text_l :
				// Font size stays in 1..6: larger stops at 6, smaller stops at 1. Each change is
				// saved with the account info and the page is re-rendered.
				int fontSize = appConfig.getFontSize() + 1;
				if (fontSize <= 6) {
					appConfig.setFontSize(fontSize);
					AccountUtils.saveAccountInfo(this, appConfig);
					loadContent();
				}
				break;
			case R.id.button_text_s :
				fontSize = appConfig.getFontSize() - 1;
				if (fontSize > 0) {
					appConfig.setFontSize(fontSize);
					AccountUtils.saveAccountInfo(this, appConfig);
					loadContent();
				}
				break;
			case R.id.button_title_bar_back:
				Bundle bundle = getIntent().getBundleExtra("bundle");
				// Reads the starting bundle again; a page_no of -1 there opens screen 4 instead of
				// the base back handling.
				if (bundle.getInt("page_no") == -1) {
					ActivityHelper.openScreen(this, 4, false);
					break;
				}
				super.onClick(view);
				break;
			case R.id.button_share :
				// The stored token and expiry are loaded into facebookHelper, skipping a null
				// token or a 0 expiry. If a() then returns false, a(this, this) is called and
				// sharing continues in the a(Bundle) callback; otherwise the post is made at once.
				String accessToken = AccountUtils.getFacebookToken(NewsContentActivity.this);
				long expires = AccountUtils.getFacebookExpiry(NewsContentActivity.this);

				if (accessToken != null) {
					facebookHelper.a(accessToken);
				}

				if (expires != 0) {
					facebookHelper.a(expires);
				}

				if (!facebookHelper.a()) {
					facebookHelper.a(this, NewsContentActivity.this);
				} else {
					shareToFacebook();
				}
				break;
			default:
				super.onClick(view);
		}
	}

	@Override
	public final void a(Bundle values) {
		AccountUtils.saveFacebookToken(NewsContentActivity.this, facebookHelper.b());
		AccountUtils.saveFacebookExpiry(NewsContentActivity.this, facebookHelper.c());

		if (facebookHelper.a()) {
			shareToFacebook();
		}
	}

	/**
	 * Builds the post from newsItem and newsId and publishes with "stream.publish"; newsItem must
	 * already be loaded.
	 */
	private void shareToFacebook() {
		Bundle postParams = new Bundle();
		String link = RequestBuilder.buildNewsShareUrl(sourceId,
				newsId, appConfig.getLanguage());
		postParams.putString("picture", "http://www.newsapp.example/apps/data/iphone/images/Facebook_Icon.png");
		postParams.putString("link", link);
		// The post name is the shown news's title, also without a headline list, and the link is
		// built from newsId.
		postParams.putString("name", newsItem.getTitle());
		// Limit the description to 100 characters
		String content = newsItem.getContent();
		// Example: a 250-character content gives its first 100 characters; 80 characters are kept
		// whole.
		content = (content.length() > 100) ? content.substring(0, 100) : content;
		postParams.putString("description", content);
		facebookHelper.a(NewsContentActivity.this, "stream.publish", postParams, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed to facebookHelper as well as to the base class.
		facebookHelper.a(requestCode, resultCode, data);
	}
}
