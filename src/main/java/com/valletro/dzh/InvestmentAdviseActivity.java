/*
 * Shows a bullish and a bearish panel and a grid of live picks for the selected trend and signal.
 * The shared state lives in appConfig: the advise trend (5 opens the bullish side, any other value
 * the bearish side) and the bullish and bearish signal codes (8 maps to the cross signals, other
 * values to head-and-shoulders). A click on a panel or signal button changes that state, saves it
 * through AccountUtils, reposts refreshRunnable, reloads the picks and reports the page.
 * loadLivePicks sends request "36". parseResponse turns the '#', '|' and ';' separated reply into
 * LivePick objects, and onDataLoaded groups them into rows of pickColumns for LivePickAdapter.
 * Tapping a pick opens InvestmentAdviseChartActivity with it.
 */
package com.valletro.dzh;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valletro.android.AccountUtils;
import com.valletro.android.ActivityHelper;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.LivePickAdapter;
import com.valletro.android.model.LivePick;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.util.List;
import java.util.Vector;

/**
 * The activity is also handed to LivePickAdapter as a listener, so clicks on the pick cells
 * (layout_live_pick_1 to 4) arrive in the same onClick as the panel and signal buttons.
 */
public class InvestmentAdviseActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout bullishLayout;

	private LinearLayout bearishLayout;

	private Button bullishUrlButton;

	private Button bearishUrlButton;

	private Button headShouldersBottomButton;

	private Button goldenCrossButton;

	private Button headShouldersTopButton;

	private Button deathCrossButton;

	/**
	 * The number of picks per row and the length of each LivePick[] row: 4 when screenType is 2,
	 * otherwise 3.
	 */
	private int pickColumns;

	private ListView livePickListView;

	private LivePickAdapter livePickAdapter;

	/**
	 * Holds LivePick[] rows, not single picks; onDataLoaded builds these rows and the adapter
	 * reads them.
	 */
	private List livePicks;

	/**
	 * The arrows mark which side is open; loadLivePicks swaps their open and closed drawables
	 * according to the trend.
	 */
	private View bullishArrow;

	private View bearishArrow;

	/**
	 * Spacer views whose weights and heights are set once in onCreate from the trend.
	 */
	View bullishSpaceTop;
	View bullishSpaceBottom;
	View bearishSpaceTop;
	View bearishSpaceBottom;

	/**
	 * The height in pixels of 35dp; on a screen with density 2.0 it is 70. It is the full height a
	 * bullish spacer can take.
	 */
	int dimensionPx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (((MWinner) getApplication()).getSession() == null ) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.investment_advise);
			setupTitleBar();

			// adjust the colors
			if (appConfig.getColorMode() == 1) {
				findViewById(R.id.view_bullish_direction).setBackgroundResource(R.drawable.ia_red_up);
				findViewById(R.id.view_bearish_direction).setBackgroundResource(R.drawable.ia_green_down);
			}

			if (screenType == 2) {
				pickColumns = 4;
			} else {
				pickColumns = 3;
			}
			
			bullishArrow = findViewById(R.id.view_bullish_arrow);
			bearishArrow = findViewById(R.id.view_bearish_arrow);

			bullishSpaceTop = findViewById(R.id.view_bullish_space_top);
			bullishSpaceBottom = findViewById(R.id.view_bullish_space_bottom);

			bearishSpaceTop = findViewById(R.id.view_bearish_space_top);
			bearishSpaceBottom = findViewById(R.id.view_bearish_space_bottom);

			bullishLayout = (LinearLayout) findViewById(R.id.layout_bullish);
			bearishLayout = (LinearLayout) findViewById(R.id.layout_bearish);
			bullishLayout.setOnClickListener(this);
			bearishLayout.setOnClickListener(this);

			bullishUrlButton = (Button) findViewById(R.id.button_bullish_url);
			bearishUrlButton = (Button) findViewById(R.id.button_bearish_url);
			bullishUrlButton.setOnClickListener(this);
			bearishUrlButton.setOnClickListener(this);

			headShouldersBottomButton = (Button) findViewById(R.id.button_head_shoulders_bottom);
			goldenCrossButton = (Button) findViewById(R.id.button_golden_cross);
			headShouldersTopButton = (Button) findViewById(R.id.button_head_shoulders_top);
			deathCrossButton = (Button) findViewById(R.id.button_death_cross);
			headShouldersBottomButton.setOnClickListener(this);
			goldenCrossButton.setOnClickListener(this);
			headShouldersTopButton.setOnClickListener(this);
			deathCrossButton.setOnClickListener(this);

			livePicks = new Vector();
			livePickAdapter = new LivePickAdapter(this, livePicks, this);
			livePickListView = (ListView) findViewById(R.id.list_view_live_pick);
			livePickListView.setAdapter(livePickAdapter);

			dimensionPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35.0f, getResources().getDisplayMetrics());
			
			// adjust the heights of the spaces in bullish and bearish layout
			if (appConfig.getAdviseTrend() == 5) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bearishSpaceTop.getLayoutParams();
				layoutParams.weight = 100f;
				bearishSpaceTop.setLayoutParams(layoutParams);

				// set height of top space in bullish layout
				float topSpaceHeightWeight = (100f - layoutParams.weight) / 100f;
				layoutParams = (LinearLayout.LayoutParams) bullishSpaceTop.getLayoutParams();
				layoutParams.height = (int) (topSpaceHeightWeight * dimensionPx);
				bullishSpaceTop.setLayoutParams(layoutParams);

				layoutParams = (LinearLayout.LayoutParams) bearishSpaceBottom.getLayoutParams();
				layoutParams.weight = 0f;
				bearishSpaceBottom.setLayoutParams(layoutParams);

				// set height of bottom space in bullish layout
				float bottomSpaceHeightWeight = (100f - layoutParams.weight) / 100f;
				layoutParams = (LinearLayout.LayoutParams) bullishSpaceBottom.getLayoutParams();
				layoutParams.height = (int) (bottomSpaceHeightWeight * dimensionPx);
				bullishSpaceBottom.setLayoutParams(layoutParams);
			} else {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bearishSpaceTop.getLayoutParams();
				layoutParams.weight = 0f;
				bearishSpaceTop.setLayoutParams(layoutParams);

				// set height of top space in bullish layout
				float topSpaceHeightWeight = (100f - layoutParams.weight) / 100f;
				layoutParams = (LinearLayout.LayoutParams) bullishSpaceTop.getLayoutParams();
				layoutParams.height = (int) (topSpaceHeightWeight * dimensionPx);
				bullishSpaceTop.setLayoutParams(layoutParams);

				layoutParams = (LinearLayout.LayoutParams) bearishSpaceBottom.getLayoutParams();
				layoutParams.weight = 100f;
				bearishSpaceBottom.setLayoutParams(layoutParams);

				// set height of bottom space in bullish layout
				float bottomSpaceHeightWeight = (100f - layoutParams.weight) / 100f;
				layoutParams = (LinearLayout.LayoutParams) bullishSpaceBottom.getLayoutParams();
				layoutParams.height = (int) (bottomSpaceHeightWeight * dimensionPx);
				bullishSpaceBottom.setLayoutParams(layoutParams);
			}

			// Both calls read the trend and signals from appConfig, so they run only after the
			// views they touch have been found.
			loadLivePicks();
			reportPage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any queued refreshRunnable, which holds this activity, so it does not run after
		// destruction.
		handler.removeCallbacks(refreshRunnable);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_bullish:
			// Acts only when the trend actually changes, and keeps whatever bullish signal was
			// chosen before.
			if (appConfig.getAdviseTrend() != 5) {
				appConfig.setAdviseTrend(5);
				AccountUtils.saveAccountInfo(this, appConfig);

				// Removing before posting leaves exactly one pending refreshRunnable, however
				// often the user taps.
				handler.removeCallbacks(refreshRunnable);
				handler.post(refreshRunnable);
				loadLivePicks();

				super.loadData(2, false);
				reportPage();
			}
			break;
		case R.id.button_head_shoulders_bottom:
			// skip when this signal is already selected
			if (appConfig.getAdviseTrend() != 5
					|| appConfig.getBullishSignal() != 5) {

				appConfig.setBullishSignal(5);
				appConfig.setAdviseTrend(5);
				AccountUtils.saveAccountInfo(this, appConfig);

				handler.removeCallbacks(refreshRunnable);
				handler.post(refreshRunnable);
				loadLivePicks();

				super.loadData(2, false);
				reportPage();
			}
			break;
		case R.id.button_golden_cross:
			// skip when this signal is already selected
			if (appConfig.getAdviseTrend() != 5
					|| appConfig.getBullishSignal() != 8) {

				appConfig.setBullishSignal(8);
				appConfig.setAdviseTrend(5);
				AccountUtils.saveAccountInfo(this, appConfig);

				handler.removeCallbacks(refreshRunnable);
				handler.post(refreshRunnable);
				loadLivePicks();

				super.loadData(2, false);
				reportPage();
			}
			break;
		case R.id.button_bullish_url:
			// Hands the advise web page for trend 5 to whatever app handles ACTION_VIEW, and
			// tracks it as "ia_web".
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RequestBuilder.buildAdviseWebUrl(
					appConfig.getLanguage(), 5))));
			super.trackPage( ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "ia_web");
			break;
		case R.id.layout_bearish:
			if (appConfig.getAdviseTrend() != 1) {

				appConfig.setAdviseTrend(1);
				AccountUtils.saveAccountInfo(this, appConfig);

				handler.removeCallbacks(refreshRunnable);
				handler.post(refreshRunnable);
				loadLivePicks();

				super.loadData(2, false);
				reportPage();
			}
			break;
		case R.id.button_head_shoulders_top:
			// skip when this signal is already selected
			if (appConfig.getAdviseTrend() != 1
					|| appConfig.getBearishSignal() != 5) {

				appConfig.setBearishSignal(5);
				appConfig.setAdviseTrend(1);
				AccountUtils.saveAccountInfo(this, appConfig);

				handler.removeCallbacks(refreshRunnable);
				handler.post(refreshRunnable);
				loadLivePicks();

				super.loadData(2, false);
				reportPage();
			}
			break;
		case R.id.button_death_cross:
			// skip when this signal is already selected
			if (appConfig.getAdviseTrend() != 1
					|| appConfig.getBearishSignal() != 8) {

				appConfig.setBearishSignal(8);
				appConfig.setAdviseTrend(1);
				AccountUtils.saveAccountInfo(this, appConfig);

				handler.removeCallbacks(refreshRunnable);
				handler.post(refreshRunnable);
				loadLivePicks();

				super.loadData(2, false);
				reportPage();
			}
			break;
		case R.id.button_bearish_url:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RequestBuilder.buildAdviseWebUrl(
					appConfig.getLanguage(), 1))));
			super.trackPage( ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + "ia_web");
			break;
		case R.id.layout_live_pick_1:
		case R.id.layout_live_pick_2:
		case R.id.layout_live_pick_3:
		case R.id.layout_live_pick_4:
			// The clicked cell carries its LivePick as the view tag. It is passed serialized under
			// "message", where InvestmentAdviseChartActivity reads it.
			LivePick livePick = (LivePick) view.getTag();
			Bundle bundle = new Bundle();
			bundle.putSerializable("message", livePick);

			// open the chart of the signal
			ActivityHelper.openActivity(this, InvestmentAdviseChartActivity.class, true, bundle);
			break;
		default:
			// Ids not handled here, such as title bar buttons, go to the base class handler.
			super.onClick(view);
			break;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * refreshRunnable runs on that thread.
	 */
	Handler handler = new Handler();

	Runnable refreshRunnable = new RefreshRunnable(this);

	/**
	 * Report page.
	 */
	private void reportPage() {
		// Builds a tracking name from the trend and signal; for example trend 1 with bearish
		// signal 8 gives "ia_deathcross", and trend 5 with signal 5 gives
		// "ia_headshouldersbottom".
		String pageName = "ia_";
		if (appConfig.getAdviseTrend() == 5) {
			if (appConfig.getBullishSignal() == 8) {
				pageName += "goldencross";
			} else {
				pageName += "headshouldersbottom";
			}
		} else {
			if (appConfig.getBearishSignal() == 8) {
				pageName += "deathcross";
			} else {
				pageName += "headshoulderstop";
			}
		}

		super.trackPage( ActivityHelper.getTrackingPrefix(getApplication(), appConfig.getLanguage(), false, true, true) + pageName);
	}

	/**
	 * Load the live picks.
	 */
	private void loadLivePicks() {
		// Empties the grid before the request, so old picks do not show while the new ones load.
		livePicks.clear();
		livePickAdapter.notifyDataSetChanged();

		int advisePeriod;
		if (appConfig.getAdviseTrend() == 5) {
			bullishArrow.setBackgroundResource(R.drawable.ia_arrow_open);
			bearishArrow.setBackgroundResource(R.drawable.ia_arrow_close);

			// The chosen signal code of the open side is sent as the period parameter of the live
			// picks URL.
			advisePeriod = appConfig.getBullishSignal();
		} else {
			bullishArrow.setBackgroundResource(R.drawable.ia_arrow_close);
			bearishArrow.setBackgroundResource(R.drawable.ia_arrow_open);
			advisePeriod = appConfig.getBearishSignal();
		}

		progressDialog.show();
		dataRequest = new DataRequest(this);
		dataRequest.execute(new String[] { "36",
				RequestBuilder.buildLivePicksUrl(appConfig.getLanguage(), appConfig.getAdviseTrend(), advisePeriod) });
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final List parseResponse(final String requestType, final String data) {
		List picks = null;

		if (requestType.equals("36")) {
			picks = new Vector();

			// The reply is split on '#': the first part is the signal id, and the second is a '|'
			// list whose first entry is "period;level" and whose other entries each become one
			// LivePick.
			Tokenizer parts = StringSplitter.split(data, "#");
			// signal type, or a status code when there are no picks
			String signalId = parts.nextToken();

			// An empty signal id, "1" or "2" yields an empty list, not null, so onDataLoaded
			// simply clears the grid.
			if (signalId != null && !signalId.equals("") && !signalId.equals("1") && !signalId.equals("2")) {
				Tokenizer pickTokens = StringSplitter.split(parts.nextToken(), "|");
				// These defaults apply only when the pick list has no entries at all; otherwise
				// the first entry overwrites both.
				int adviseLevel = 5;
				String signalPeriod = "";

				// the first token holds the period and level of the stocks
				if (pickTokens.hasMoreTokens()) {
					Tokenizer periodLevel = StringSplitter.split(pickTokens.nextToken(), ";");
					signalPeriod = periodLevel.nextToken();
					adviseLevel = Integer.parseInt(periodLevel.nextToken());
				}

				// the remaining tokens are the stocks
				while (pickTokens.hasMoreTokens()) {
					// parse the live pick object
					LivePick livePick = new LivePick(pickTokens.nextToken());
					// Every pick in one reply shares the same period, signal type and level, which
					// the chart screen later uses to build its URL.
					livePick.setPeriod(signalPeriod);
					livePick.setType(signalId);
					livePick.setLevel(adviseLevel);

					picks.add(livePick);
				}
			}
		}

		// Null is returned for any request type other than "36".
		return picks;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onDataLoaded(final String requestType, final List data) {
		if (requestType.equals("36")) {
			livePicks.clear();
			if (data != null) {
				int pickIndex = 0;
				// Fills rows left to right and starts a new row every pickColumns picks. For
				// example, 7 picks in 3 columns give [p0,p1,p2], [p3,p4,p5], [p6,null,null]; the
				// unused slots in the last row stay null.
				for (int i = 0; i < data.size(); i++) {
					if (pickIndex == 0) {
						LivePick[] picks = new LivePick[pickColumns];
						livePicks.add(picks);
					}

					(((LivePick[]) livePicks.get(livePicks.size() - 1)))[pickIndex] = (LivePick) data.get(i);
					pickIndex++;

					if (pickIndex == pickColumns) {
						pickIndex = 0;
					}
				}
			}
			livePickAdapter.notifyDataSetChanged();
		}
	}
}
