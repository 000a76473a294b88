/*
 * Base screen class. onCreate reads the account settings, applies the saved language, classifies
 * the screen size and builds a progress dialog, and setContentView hooks every title-bar button
 * found in the layout to onClick. Subclasses start loads with sendRequest or with their own
 * DataRequest, which calls parseResponse on a background thread and onDataLoaded on the UI thread.
 * onCreate reads useDefaultTheme and loadingEnabled, so subclasses must set them before calling
 * super.onCreate.
 */
package com.valletro.dzh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valletro.android.AccountUtils;
import com.valletro.android.ActivityHelper;
import com.valletro.android.data.AccountInfo;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Base of the screens: loads the settings, makes the progress dialog, wires the title-bar buttons
 * to onClick and receives the answers of DataRequest through two hooks, parseResponse (text to a
 * list, null for the default parser) and onDataLoaded (the list for a request code).
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Only buttons present in the inflated layout get the listener. Only the back button is
	 * handled here, so the others need an overriding onClick.
	 */
	private static final int[] TITLE_BAR_BUTTONS = { R.id.button_title_bar_back, R.id.button_refresh,
			R.id.button_done, R.id.button_edit, R.id.button_text_l, R.id.button_text_s, R.id.button_share };

	/**
	 * Set in onCreate; subclasses take the language and other account settings from it when
	 * building requests.
	 */
	public AccountInfo appConfig;
	public ProgressDialog progressDialog;
	public AlertDialog alertDialog;
	public Dialog dialog;
	/**
	 * The latest DataRequest started; each sendRequest replaces this reference.
	 */
	public DataRequest dataRequest;
	/** 2 on large screens, else 1. */
	protected int screenType;
	/** Set false before onCreate for a translucent panel screen. */
	protected boolean useDefaultTheme = true;
	/** Set false before onCreate for a screen that shows no loading dialog. */
	protected boolean loadingEnabled = true;
	protected boolean loginPending;
	/** Shows and hides title-bar buttons by id. */
	protected final ButtonBar toolbar = new ButtonBar();

	private int pageId;
	private String trackedPage;

	/** Shows and hides the title-bar buttons of the screen. */
	public class ButtonBar {
		/**
		 * Views are looked up on each call, so the bar works only after setContentView; unknown
		 * ids are ignored.
		 */
		public void showButton(int id) {
			setButtonVisibility(id, View.VISIBLE);
		}

		public void hideButton(int id) {
			setButtonVisibility(id, View.GONE);
		}

		private void setButtonVisibility(int id, int visibility) {
			View button = findViewById(id);
			if (button != null) {
				button.setVisibility(visibility);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must come before super.onCreate for the translucent theme to reach the window.
		if (!useDefaultTheme) {
			setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		}
		super.onCreate(savedInstanceState);
		appConfig = AccountUtils.getAccountInfo(this);
		// The saved language, before any view of the screen is inflated.
		ActivityHelper.applyLocale(getBaseContext(), appConfig.getLanguage());
		// Masks out the size bits of screenLayout. LARGE and XLARGE give 2; SMALL, NORMAL and
		// UNDEFINED give 1.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		screenType = size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
		if (loadingEnabled) {
			progressDialog = new ProgressDialog(this);
		} else {
			// A dialog whose show does nothing, so screens that always call progressDialog.show
			// stay free of dialogs when loading is disabled.
			progressDialog = new ProgressDialog(this) {
				@Override
				public void show() {
				}
			};
		}
		progressDialog.setMessage(getString(R.string.loading));
	}

	@Override
	public void setContentView(int layoutResID) {
		// The buttons exist only once the layout is set, so the wiring comes after the super call.
		super.setContentView(layoutResID);
		for (int i = 0; i < TITLE_BAR_BUTTONS.length; i++) {
			View button = findViewById(TITLE_BAR_BUTTONS[i]);
			if (button != null) {
				button.setOnClickListener(this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing before the window it belongs to is destroyed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_title_bar_back) {
			finish();
		}
	}

	/** Shows the screen's title in its title bar. */
	protected void setupTitleBar() {
		// The title is the activity's label, resolved through its component name.
		setTitleText(String.valueOf(ActivityHelper.getLabel(this, getComponentName())));
	}

	protected void setTitleText(String title) {
		setTitle(title);
		TextView titleView = (TextView) findViewById(R.id.text_view_title_bar_title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/** Sets the page shown and its title bar (the screen's label). */
	protected void setPageId(int pageId) {
		this.pageId = pageId;
		setupTitleBar();
	}

	protected int getPageId() {
		return pageId;
	}

	/** Records the analytics name of the page shown. */
	protected void trackPage(String pageName) {
		trackedPage = pageName;
		Log.d("MWinner", "page " + pageName);
	}

	/** Enables the refresh button unless a load is still running. */
	protected void loadData(int state, boolean loading) {
		View refresh = findViewById(R.id.button_refresh);
		if (refresh != null) {
			refresh.setEnabled(!loading);
		}
	}

	/** Sends the request {code, url} with a new DataRequest. */
	protected void sendRequest(String[] request) {
		// request[0] must be the type code and request[1] the URL. An AsyncTask can run only once,
		// so each send makes a new one.
		dataRequest = new DataRequest(this);
		dataRequest.execute(request);
	}

	/** Tells the user the session has expired; OK opens the login. */
	protected void showSessionDialog() {
		alertDialog = new AlertDialog.Builder(this).setMessage(R.string.session_expired)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityHelper.openScreen(BaseActivity.this, 101, true);
					}
				}).create();
		alertDialog.show();
	}

	/** Turns the answer text of a request into a list; null leaves it to the default parser. */
	public List parseResponse(String type, String text) {
		// Runs on the DataRequest background thread, so overrides must not touch views; a non-null
		// return skips DataRequest.parse.
		return null;
	}

	/** Receives the list of a request's answer. */
	public void onDataLoaded(String type, List list) {
	}
}
