/*
 * Runnable that asks HomeActivity whether the banner can be shown and loads it if so. When the
 * banner is not ready, this task itself does nothing.
 */
package com.valletro.dzh;

/**
 * Rechecks the home screen's banner: loads it once the ad settings are loaded and hold a banner
 * (HomeActivity.isBannerReady posts this task again while they are not loaded).
 */
public class BannerTask implements Runnable {

	private final HomeActivity activity;

	public BannerTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (HomeActivity.isBannerReady(activity)) {
			HomeActivity.loadBanner(activity);
		}
	}
}
