/*
 * Shows a single demo screen for the index bar with its pointer and tip already visible, and
 * closes it from the close button. Clicking the question view sets the pointer and shows the tip,
 * then removes its own listener so this happens only once. Pausing records the app's last active
 * time and removes any pending hideTipTask from the handler.
 */
package com.valletro.dzh;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.valletro.android.ActivityHelper;
import com.valletro.android.AccountUtils;
import com.valletro.android.data.AccountInfo;
import com.valletro.trinity.R;

public class IndicesBarDemoActivity extends Activity implements View.OnClickListener {
	private Handler handler = new Handler();
	/**
	 * hideTipTask is bound to this activity; onPause removes it from the handler so it cannot run
	 * after the screen leaves the foreground.
	 */
	private Runnable hideTipTask = new HideTipRunnable(this);
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_close: finish(); return;
		case R.id.view_question: {
			// Show the tip for index bar when user click this
			view.setBackgroundResource(R.drawable.demo_pointer);
			view.setOnClickListener(null);
			findViewById(R.id.text_view_tip).setVisibility(View.VISIBLE);
			return;
		}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Without a session, screen 101 is opened and the layout is never set.
		if (((MWinner)getApplication()).getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.indices_bar_demo);
			((Button)findViewById(R.id.button_close)).setOnClickListener(this);
			findViewById(R.id.view_question).setBackgroundResource(R.drawable.demo_pointer);
			// Show the tip for index bar
			findViewById(R.id.text_view_tip).setVisibility(View.VISIBLE);
			AccountInfo account = AccountUtils.getAccountInfo(this);
			String pageName = ActivityHelper.getTrackingPrefix(getApplication(), account.getLanguage(), false, true, true) + "indexbardemo";
		}		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		((MWinner)getApplication()).setLastActiveTime(System.currentTimeMillis());
		handler.removeCallbacks(hideTipTask);
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
	}
	
	/**
	 * Empty, so user interaction on this screen triggers nothing.
	 */
	@Override
	public void onUserInteraction() {	
		
	}
}
