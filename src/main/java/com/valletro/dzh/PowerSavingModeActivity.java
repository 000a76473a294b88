/*
 * Lets the user switch power saving mode on or off and keeps the account's data update mode in
 * step with it. Clicks on the row and on the checkbox share one onClick handler. A row click calls
 * performClick on the checkbox, which re-enters onClick with the checkbox id, so the saving logic
 * runs once per toggle. The checkbox starts from the stored account setting.
 */
package com.valletro.dzh;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.valletro.android.ActivityHelper;
import com.valletro.android.AccountUtils;
import com.valletro.android.data.AccountInfo;
import com.valletro.trinity.R;

import java.util.List;

public class PowerSavingModeActivity
	extends BaseActivity
{
	private CheckBox powerSavingCheckBox;
	private View powerSavingLayout;

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		// Settings are reloaded from AccountUtils on every click, so each save starts from the
		// currently stored account state.
		AccountInfo settings = AccountUtils.getAccountInfo(this);

		switch (v.getId())
		{
		case R.id.layout_power_saving_mode:
		{
			powerSavingCheckBox.performClick();

			break;
		}
		case R.id.check_box_power_saving_mode:
		{
			settings.setPowerSavingMode(powerSavingCheckBox.isChecked());

			SharedPreferences sp = getSharedPreferences("MWinner",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("power_saving_mode", settings.isPowerSavingMode());
			editor.commit();

			// Mode 0 is stored when power saving is turned on and mode 1 when it is turned off, so
			// the two settings are always written together.
			if (settings.isPowerSavingMode())
			{
				settings.setDataUpdateMode(0);
				AccountUtils.saveDataUpdateMode(this, settings);
			}
			else
			{
				settings.setDataUpdateMode(1);
				AccountUtils.saveDataUpdateMode(this, settings);
			}

			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		if (((MWinner) getApplication()).getSession() == null)
		{
			ActivityHelper.openScreen(this, 101, false);
		}
		else
		{
			setContentView(R.layout.power_saving_mode);
			super.setupTitleBar();

			AccountInfo settings = AccountUtils.getAccountInfo(this);

			powerSavingLayout = findViewById(R.id.layout_power_saving_mode);
			powerSavingLayout.setOnClickListener(this);

			powerSavingCheckBox = (CheckBox) findViewById(R.id.check_box_power_saving_mode);
			powerSavingCheckBox.setOnClickListener(this);
			powerSavingCheckBox.setChecked(settings.isPowerSavingMode());
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public final void onDataLoaded(String request, List msgList)
	{
	}
}
