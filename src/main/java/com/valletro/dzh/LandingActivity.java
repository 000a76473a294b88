/*
 * Shows a web page, or plays a video, for a URL passed under "message" in the intent's "bundle"
 * extra. onCreate stores the URL in pendingUrl and sets up the WebView, VideoView and footer
 * buttons. onStart uses the URL: addresses ending in .mp4 or .3gp play in the VideoView with the
 * navigation buttons disabled, and all others load in the WebView. pendingUrl is cleared after
 * use, so any later onStart finds it null and finishes the activity.
 */
package com.valletro.dzh;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valletro.trinity.R;

/**
 * Shows a landing web page, or plays a video when the link points to one.
 */
public class LandingActivity extends Activity implements View.OnClickListener {

    /** WebView instance. */
    WebView webView;
    /**
     * Made visible only for video playback; web pages are shown without it.
     */
    View videoLayout;
    VideoView videoView; // Object of VideoView class.
    private MediaController mediaController; // Media Controller is attached to
    // the Video view.
    /** Refresh Button. */
    Button refreshButton;

    /** Back Button. */
    Button backButton;

    /** Forward Button. */
    Button forwardButton;
    private View layoutContainer;
    private String pendingUrl;
    boolean videoStarted = false;

    /** The WebViewClient for the WebView of the landing page. */
    private WebViewClient webViewClient = new LandingWebViewClient(this); // WebViewClient.

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Close ends the screen, and back, forward and refresh act on the WebView's history.
        case R.id.button_close:
            finish();
            break;
        case R.id.button_back:
            webView.goBack();
            break;
        case R.id.button_forward:
            webView.goForward();
            break;
        case R.id.button_refresh:
            webView.reload();
            break;
        default:
            break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if(bundle != null){
                pendingUrl = bundle.getString("message");
            }
        }
        // Locked to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.landing);

        layoutContainer = findViewById(R.id.layout_landing_container);

        // Initiating refresh Button and forward back Button
        refreshButton = (Button) findViewById(R.id.button_refresh);
        backButton = (Button) findViewById(R.id.button_back);
        forwardButton = (Button) findViewById(R.id.button_forward);

        webView = (WebView) findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());

        videoLayout = findViewById(R.id.layout_video);
        videoView = (VideoView) findViewById(R.id.video_view);
        // With false as the second argument, the controller shows no fast-forward or rewind
        // buttons.
        mediaController = new MediaController(this, false);
        
        webView.setWebViewClient(webViewClient);
        webView.requestFocus(View.FOCUS_DOWN);

        // Footer clicks fall to the default case of onClick and do nothing.
        findViewById(R.id.layout_landing_footer).setOnClickListener(this);
        findViewById(R.id.button_close).setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        
        // Set Media Controller on Video View
        videoView.setMediaController(mediaController);
        // Anchors the controller to the video view and lets it drive playback there.
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the WebView and drops the reference once the activity is destroyed.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        // No URL, or a URL already used by an earlier onStart, closes the screen.
        if(pendingUrl == null){
            finish();
        }else{
            // Load a web page or playback the video depends on the extension
            if (pendingUrl.toLowerCase().endsWith(".mp4") || pendingUrl.toLowerCase().endsWith(".3gp")) {
                Uri video = Uri.parse(pendingUrl);
                videoView.setVideoURI(video);
                videoLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                videoView.start();
                backButton.setEnabled(false);
                forwardButton.setEnabled(false);
                refreshButton.setEnabled(false);
            } else {
                webView.loadUrl(pendingUrl);
            }
            // Cleared so that the page or video is not started again when the activity restarts.
            pendingUrl = null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
