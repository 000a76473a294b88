/*
 * Holds the ad settings for the app's only ad slot. The no-argument constructor means "not loaded
 * yet", and the URL constructor marks the settings as loaded.
 */
package com.valletro.android.model;

/**
 * Ad settings from the start-up answer ("Ad=<url or empty>"). Made with a URL it is loaded; the
 * inner banner exists when the URL is not empty.
 */
public class AdConfig {
	private boolean loaded;
	private String adUrl;

	/**
	 * Leaves loaded false and adUrl null, so hasAd is false for every slot.
	 */
	public AdConfig() {
	}

	public AdConfig(String adUrl) {
		this.adUrl = adUrl;
		this.loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean hasAd(AdSlot slot) {
		// An empty URL counts as no ad, even though the config is loaded.
		return slot == AdSlot.InnerBanner && adUrl != null && adUrl.length() > 0;
	}

	public String getAdUrl(AdSlot slot) {
		return slot == AdSlot.InnerBanner ? adUrl : null;
	}
}
