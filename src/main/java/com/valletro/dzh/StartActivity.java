/*
 * Runs at app launch: initializes the app, clears session cookies, shows the installed version and
 * updates stored launch state before starting a StartupTask. When the installed version code
 * differs from the stored one, it clears the version acknowledgement, stores the new code and
 * resets the first-launch time, which the next check then sets to now. It then tells the
 * application whether 30 days have passed since that first launch. An alert receiver and the task
 * are started here and released in onDestroy, and dismissing a dialog shown against this activity
 * finishes it.
 */
package com.valletro.dzh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.valletro.android.AppInitializer;
import com.valletro.android.AccountUtils;
import com.valletro.android.data.AccountInfo;
import com.valletro.trinity.R;
import com.google.android.gcm.GCMRegistrar;

public class StartActivity extends Activity implements DialogInterface.OnDismissListener
{
	AlertDialog dialog;
	AccountInfo settings;
	String alertType = null;
	String flag = null;
	String pendingMessage = "";
	Bundle launchBundle = null;

	private StartupTask startupTask;

	private AlertRegReceiver alertReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/*
		 * Initialize.
		 */
		AppInitializer.init();

		setContentView(R.layout.start);

		// alertType and flag stay null when the intent carries no bundle.
		if (getIntent().getBundleExtra("bundle") != null)
		{
			alertType = getIntent().getBundleExtra("bundle")
					.getString("alert_type");
			flag = getIntent().getBundleExtra("bundle").getString("flag");
		}

		/*
		 * Clear session cookies.
		 */
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();

		String version = "";
		// Stays -1 if the package info lookup fails, which differs from any stored code other than
		// -1 and so takes the reset path below.
		int versionCode = -1;
		try
		{
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}

		/*
		 * Set version info.
		 */
		TextView textView = (TextView) findViewById(R.id.text_view_version);
		textView.setText(getString(R.string.disclaimer_version) + " "
				+ version);

		settings = AccountUtils.getAccountInfo(this);

		launchBundle = getIntent().getBundleExtra("bundle");
		MWinner application = (MWinner) getApplication();
		application.setVersionName(version);
		
		// Installed version changed since the last start
		if (versionCode != settings.getAppsVersionCode())
		{			
			settings.setVersionAcknowledged(false);			
			AccountUtils.saveVersionAcknowledged(this, settings);
			
			settings.setAppsVersionCode(versionCode);
			AccountInfo account = settings;
			SharedPreferences sp = StartActivity.this.getSharedPreferences("MWinner",
						Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("apps_version_code", account.getAppsVersionCode());
			editor.commit();

			// Zero here makes the check below record the current time, so the 30-day period
			// restarts after each version change.
			settings.setFirstLaunchTime(0L);
			AccountUtils.saveFirstLaunchTime(this,
					settings);

			GCMRegistrar.a(this);
		}

		// A zero first-launch time means none is recorded yet; otherwise the elapsed time is
		// compared with 30L * 24 * 60 * 60 * 1000 = 2,592,000,000 ms, where the long suffix keeps
		// the product from overflowing the int limit of 2,147,483,647.
		if (settings.getFirstLaunchTime() == 0)
		{
			settings.setFirstLaunchTime(System.currentTimeMillis());
			AccountUtils.saveFirstLaunchTime(this, settings);
		}
		else if (System.currentTimeMillis() - settings.getFirstLaunchTime() >= 30L * 24 * 60 * 60 * 1000)
		{
			application.setLaunchPeriodElapsed(true);
		}
		else
		{
			application.setLaunchPeriodElapsed(false);
		}

		/*
		 * Initialize the receiver for alerts.
		 */
		alertReceiver = new AlertRegReceiver(this);
		IntentFilter alertRegFilter = new IntentFilter();
		alertRegFilter.addAction("com.valletro.trinity.action.ALERT_REG");
		registerReceiver(alertReceiver, alertRegFilter);

		startupTask = new StartupTask(this);
		startupTask.start(new Integer[] {
				Integer.valueOf(0),
				Integer.valueOf(0) });
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (startupTask != null)
		{
			// Stops the startup work so it does not keep running after the activity is gone.
			startupTask.stop();
			startupTask = null;
		}

		if (alertReceiver != null)
		{
			// Undoes the registration made in onCreate.
			unregisterReceiver(alertReceiver);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		finish();
	}
}
