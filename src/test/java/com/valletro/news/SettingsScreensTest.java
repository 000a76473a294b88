/*
 * Drives three standalone screens: power saving mode, the landing page that shows either a web
 * page or a video, and the indices bar tip. Each test opens a screen, taps its views and checks
 * the visible state. The power saving test also reads the "MWinner" shared preferences to check
 * what the toggle stored, and checks that a second instance reads that value back.
 */
package com.valletro.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.VideoView;

import com.valletro.dzh.IndicesBarDemoActivity;
import com.valletro.dzh.LandingActivity;
import com.valletro.dzh.PowerSavingModeActivity;
import com.valletro.trinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** Power saving mode, the landing page (web page or video) and the indices bar tip. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends ScreenTestCase {

	@Test
	public void powerSavingSavesModeAndUpdateMode() {
		PowerSavingModeActivity screen = open(PowerSavingModeActivity.class, null);
		SharedPreferences prefs = app.getSharedPreferences("MWinner", Context.MODE_PRIVATE);
		CheckBox box = (CheckBox) screen.findViewById(R.id.check_box_power_saving_mode);
		assertFalse(box.isChecked());
		screen.findViewById(R.id.layout_power_saving_mode).performClick();
		assertTrue(box.isChecked());
		assertTrue(prefs.getBoolean("power_saving_mode", false));
		// The default of -1 makes an unwritten key fail, so the 0 must really have been stored.
		assertEquals(0, prefs.getInt("data_update_mode", -1));
		// A second instance shows that the checked state comes from the preferences and not from
		// the first activity's views.
		PowerSavingModeActivity again = open(PowerSavingModeActivity.class, null);
		CheckBox saved = (CheckBox) again.findViewById(R.id.check_box_power_saving_mode);
		assertTrue(saved.isChecked());
		saved.performClick();
		// The default of true means a missing key fails; only a stored false passes.
		assertFalse(prefs.getBoolean("power_saving_mode", true));
		assertEquals(1, prefs.getInt("data_update_mode", -1));
	}

	/** Opened as the home screen's web entries open it: the page's title and URL in the bundle. */
	private static ActivityController<LandingActivity> landing(String url) {
		Bundle extras = new Bundle();
		extras.putString("title", "Research Reports");
		// The page URL travels under "message", next to the title under "title".
		extras.putString("message", url);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class).putExtra("bundle", extras);
		// setup() runs create, start and resume, so the page or video is already loaded when the
		// test reads it.
		return Robolectric.buildActivity(LandingActivity.class, intent).setup();
	}

	@Test
	public void landingWebPageOrVideo() {
		String base = app.getServerUrl();
		ActivityController<LandingActivity> page = landing(base + "web/research?lang=en");
		LandingActivity screen = page.get();
		assertEquals(base + "web/research?lang=en", web(screen).getLastLoadedUrl());
		screen.findViewById(R.id.button_refresh).performClick();
		// Refresh reloads the current page instead of loading a new URL, so the reload count goes
		// from 0 to 1.
		assertEquals(1, web(screen).getReloadInvocations());
		// Stopping the screen and starting it again makes it finish.
		page.pause().stop().start();
		assertTrue(screen.isFinishing());

		// The address ends in an upper-case ".MP4" and the screen is still expected to play it as
		// video, so its choice between web page and video must not depend on case.
		LandingActivity video = landing(base + "media/intro.MP4").get();
		ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.video_view));
		assertEquals(base + "media/intro.MP4", player.getVideoURIString());
		// START shows that playback was started, not just that the URI was set.
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		assertEquals(View.VISIBLE, video.findViewById(R.id.layout_video).getVisibility());
		assertEquals(View.GONE, video.findViewById(R.id.web_view).getVisibility());
		// In video mode the web page is hidden and refresh is disabled, because there is no page
		// to reload.
		assertFalse(video.findViewById(R.id.button_refresh).isEnabled());
		video.findViewById(R.id.button_close).performClick();
		assertTrue(video.isFinishing());
	}

	@Test
	public void indicesBarTip() {
		IndicesBarDemoActivity screen = open(IndicesBarDemoActivity.class, null);
		View question = screen.findViewById(R.id.view_question);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.text_view_tip).getVisibility());
		question.performClick();
		// After the first tap the question view's listener is removed, so a second tap does
		// nothing.
		assertFalse(question.hasOnClickListeners());
		screen.findViewById(R.id.button_close).performClick();
		assertTrue(screen.isFinishing());
	}
}
