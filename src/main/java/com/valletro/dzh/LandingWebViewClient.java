/*
 * Web view client that splits landing-page navigation. Ordinary links load in the web view, while
 * video links switch the screen over to the activity's video view. It writes straight into the
 * LandingActivity's view fields and its videoStarted flag. After each page load it sets the back
 * and forward buttons from the web view's history.
 */
package com.valletro.dzh;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the landing page: links stay in the web view, a link to a video (.mp4,
 * .3gp) plays in the video view, and the back and forward buttons follow the page history.
 */
public class LandingWebViewClient extends WebViewClient {

	private final LandingActivity activity;

	public LandingWebViewClient(LandingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Lower-cased so that the extension check also matches ".MP4" or ".3Gp".
		String lower = url.toLowerCase();
		if (!lower.endsWith(".mp4") && !lower.endsWith(".3gp")) {
			// false lets the web view load the link itself.
			return false;
		}
		activity.videoView.setVideoURI(Uri.parse(url));
		activity.videoLayout.setVisibility(View.VISIBLE);
		activity.webView.setVisibility(View.GONE);
		// History navigation and refresh are turned off while the video covers the web view.
		activity.backButton.setEnabled(false);
		activity.forwardButton.setEnabled(false);
		activity.refreshButton.setEnabled(false);
		activity.videoView.start();
		// Marks for the activity that a video is playing.
		activity.videoStarted = true;
		// true tells the web view not to load the URL, since the video view has taken it.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Runs after every page finishes, so each button matches whether there is history in that
		// direction; on the first page, for example, back stays disabled.
		activity.backButton.setEnabled(view.canGoBack());
		activity.forwardButton.setEnabled(view.canGoForward());
	}
}
