/*
 * Shows the disclaimer with a version line, or opens screen 101 when the application has no
 * session. A missing version name becomes an empty string, so the line shows just the label and a
 * space.
 */
package com.valletro.dzh;

import android.os.Bundle;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.trinity.R;

/**
 * Disclaimer: the disclaimer text and the app's version line.
 */
public class DisclaimerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MWinner application = (MWinner) getApplication();
		if (application.getSession() == null) {
			ActivityHelper.openScreen(this, 101, false);
		} else {
			setContentView(R.layout.disclaimer);
			setupTitleBar();
			setTitleText(getString(R.string.home_menu_disclaimer));

			String version = application.getVersionName();
			((TextView) findViewById(R.id.text_view_version)).setText(getString(R.string.disclaimer_version)
					+ " " + (version == null ? "" : version));
		}
	}
}
