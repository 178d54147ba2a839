/*
 * Shows a full-screen HTML ad in a web view, using the ad view, web view and settings held by the
 * AdSessionFactory singleton and the options passed as intent extras. onCreate takes one of two
 * paths. If the ad is not cached, it shows a progress bar and loads the HTML through HtmlLoadTask.
 * Otherwise it shows the preloaded web view at once, sends the impression and starts tracking. The
 * static isFullscreenVisible flag is set in onResume and cleared on back press. Both teardown
 * paths end the MOAT and OM sessions, stop and destroy the ad view, then post a cleanup runnable
 * after 500 ms.
 */
package com.dorvero.android.ads.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorvero.android.ads.common.AdWebViewClient;
import com.dorvero.android.ads.mediation.VmaxMOATAdapter;
import com.dorvero.android.ads.mediation.partners.VmaxOM;
import com.dorvero.android.ads.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class FullscreenHtmlAdActivity extends Activity {

    AdSessionFactory sessionFactory;
    AdWebViewClient webViewClient;
    private String apiName;
    private boolean adNotCached;
    String impressionHeader;
    RelativeLayout webViewContainer;
    /**
     * Starts as null so that getOverlayViews leaves it out until onCreate has found the view in
     * the layout.
     */
    ProgressBar waitProgress = null;
    RelativeLayout fullscreenLayout;
    VmaxAdView adView;
    AdWebView webView;
    ImageView closeButton;
    AdSettings adSettings;
    private Bundle intentExtras;
    public VmaxMOATAdapter moatAdapter;
    public VmaxOM omAdapter;
    private String viewAbilityType;

    /**
     * Static, so it is shared by every instance of this activity; only onResume sets it true and
     * only onBackPressed sets it false.
     */
    static public boolean isFullscreenVisible;

    /**
     * Used only on the not-cached path of onCreate; the task gets this activity so it can update
     * the views once the HTML is loaded.
     */
    private void loadHtmlAd(String htmlData, String htmlPath) {
        HtmlLoadTask htmlLoadTask = new HtmlLoadTask(this, htmlData, htmlPath);
        htmlLoadTask.executeTask(new Void[0]);
    }

    /**
     * Builds the list of overlay views that OM registers together with the web view, skipping any
     * view that is still null; the list is empty if neither view has been found yet.
     */
    private List<View> getOverlayViews() {
        List<View> viewList = new ArrayList<>();
        if (closeButton != null) {
            viewList.add(closeButton);
        }
        if (waitProgress != null) {
            viewList.add(waitProgress);
        }
        return viewList;
    }


    /**
     * Needs adView to be set, which happens only when onCreate found the session factory; the
     * touch listener is removed before the ad is stopped.
     */
    final void releaseAndFinish() {
        if (webView != null) {
            webView.setOnTouchListener(null);
        }
        adView.stopAd();
        finish();
    }

    /**
     * Both conditions must hold: apiName must equal "2" ignoring case, and the header must be
     * non-empty; the ImpressionRunnable is then posted to the main looper, so this may be called
     * from any thread.
     */
    public void sendImpression() {
        if (apiName.equalsIgnoreCase("2")) {
            if (impressionHeader != null && !TextUtils.isEmpty(impressionHeader)) {
                new Handler(Looper.getMainLooper()).post(new ImpressionRunnable(this));
            }
        }
    }

    /**
     * A MOAT adapter is created only when viewAbilityType is "Moat", while an OM adapter is always
     * attempted; any exception, including a null viewAbilityType, is swallowed, and it also skips
     * OM registration if it happens before that step.
     */
    void startViewabilityTracking(WebView webView) {
        try {
            if (viewAbilityType.equalsIgnoreCase("Moat")) {
                this.moatAdapter = new VmaxMOATAdapter(getApplication());
                moatAdapter.registerDisplayAd(webView);
            }
            this.omAdapter = new VmaxOM(getApplication());
            omAdapter.registerDisplayAd(webView, getOverlayViews());
        } catch (Exception e) {
        }
    }

    /**
     * Each adapter field is set to null after its session ends, so calling this again does not end
     * the same session twice; the final cleanup runs 500 ms later on the current thread's looper.
     */
    public void releaseResources() {
        if (moatAdapter != null) {
            moatAdapter.endDisplayAdSession();
            moatAdapter = null;
        }
        if (omAdapter != null) {
            omAdapter.endDisplayAdSession();
            omAdapter = null;
        }
        if (adView != null) {
            adView.stopAd();
            adView.destroy();
        }
        new Handler().postDelayed(new CleanupRunnable(this), 500);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Mode type 4 is television: forward D-pad center as a touch on the web view
            if (Utility.getCurrentModeType(this) == 4) {
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    // The key's own action (down or up) is reused, so a press and release become a
                    // touch down and up at the point from getScreenDim; super still receives the
                    // key event.
                    case KeyEvent.KEYCODE_DPAD_CENTER: {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                            final long downtime = event.getDownTime();
                            final long eventtime = event.getEventTime();
                            final int[] xyDim = Utility.getScreenDim(this);
                            final int action = event.getAction();
                            MotionEvent me = MotionEvent.obtain(downtime, eventtime, action, xyDim[0], xyDim[1], 0);
                            webView.dispatchTouchEvent(me);
                        }
                        break;
                    }
                }
            }
        } catch (Exception exception) {
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Does not call super, so the activity is not finished here; the flag is cleared first, and
     * the rest of the work is left to BackPressCleanupRunnable after 500 ms.
     */
    @Override
    public void onBackPressed() {
        isFullscreenVisible = false;
        if (moatAdapter != null) {
            moatAdapter.endDisplayAdSession();
            moatAdapter = null;
        }
        if (omAdapter != null) {
            omAdapter.endDisplayAdSession();
            omAdapter = null;
        }

        if (adView != null) {
            adView.stopAd();
            adView.destroy();
        }
        new Handler().postDelayed(new BackPressCleanupRunnable(this), 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String bgColor;
        String htmlData;
        String htmlPath;
        int screenOrientation;
        super.onCreate(savedInstanceState);
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            if (intentExtras.getBoolean("keepScreenOn")) {
                // Only when the caller asks for keepScreenOn: the ad can then wake the screen and
                // show over the lock screen.
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
            if (Utility.isKitkatandAbove()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            sessionFactory = AdSessionFactory.getInstance();
            // adView, settings and web view all come from the factory, so they must have been
            // stored there before this activity starts.
            if (sessionFactory != null && intentExtras != null) {
                adView = sessionFactory.getAdView();
                adSettings = sessionFactory.getAdSettings();
                webView = sessionFactory.getWebView();
                setContentView(getResources().getIdentifier("vmax_activity_fullscreen_html_ad", "layout", getPackageName()));
                webViewContainer = (RelativeLayout) findViewById(getResources().getIdentifier("webViewContainer", "id", getPackageName()));

                closeButton = (ImageView) findViewById(getResources().getIdentifier("iv_close_button", "id", getPackageName()));
                if(Utility.getCurrentModeType(this)==4){
                closeButton.setImageResource(getResources().getIdentifier("vmax_back_arrow", "drawable", getPackageName()));
                }
                waitProgress = (ProgressBar) findViewById(getResources().getIdentifier("waitImg", "id", getPackageName()));
                fullscreenLayout = (RelativeLayout) findViewById(getResources().getIdentifier("fullscreenHtmlLayout", "id", getPackageName()));
                bgColor = intentExtras.getString("bgColor");
                htmlData = intentExtras.getString("htmlData");
                htmlPath = intentExtras.getString("htmlPath");
                apiName = intentExtras.getString("apiName");
                adNotCached = intentExtras.getBoolean("adNotCached");
                impressionHeader = intentExtras.getString("impressionHeader");
                viewAbilityType = intentExtras.getString("viewAbilityType");
                // The value is -1 when the extra is missing, which means auto orientation.
                screenOrientation = intentExtras.getInt("screen_orientation", -1);

                if (webView != null) {
                    // bgColor must be present; black keeps the layout's own background, and any
                    // other value such as "#FF0000" is parsed and applied.
                    if (fullscreenLayout != null && !bgColor.equalsIgnoreCase("#000000")) {
                        fullscreenLayout.setBackgroundColor(Color.parseColor(bgColor));
                    }
                    // Fully transparent, so the layout background shows through the ad.
                    webView.setBackgroundColor(Color.parseColor("#00000000"));
                    if (adView != null) {
                        adView.setFullscreenHTMLActivityContenxt(this);
                    }
                    closeButton.setOnClickListener(new CloseClickListener(this));
                    // 0 is mapped to sensor landscape; any other value is passed on as an
                    // ActivityInfo constant, for example 1 gives portrait.
                    if (screenOrientation == -1) {
                        // Auto Mode - No further settings are needed
                    } else if (screenOrientation == 0) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else {
                        setRequestedOrientation(screenOrientation);
                    }
                    // Kept hidden until the ad is ready to show, either at once on the cached path
                    // or later through the load task.
                    webView.setVisibility(View.GONE);
                    webViewClient = new AdWebViewClient(true, new AdEventListener(this), this);
                    webViewClient.setAdSettings(adSettings);
                    webView.setWebViewClient(webViewClient);
                    // A view can have only one parent, so the shared web view is detached from its
                    // earlier container; addView would throw otherwise.
                    if (webView.getParent() != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }
                    webViewContainer.addView(webView);

                    // A not-cached ad must be loaded first, so the progress bar is shown and the
                    // close button and impression wait for that load.
                    if (adNotCached) {
                        waitProgress.setVisibility(View.VISIBLE);
                        loadHtmlAd(htmlData, htmlPath);
                    } else {
                        // The preloaded page is reused, so the client is attached and its loaded
                        // flag reset before the view is shown.
                        webViewClient.attachWebView(webView);
                        if (webViewClient != null) {
                            webViewClient.setLoaded(false);
                        }
                        webView.requestFocus();
                        webView.setFocusable(true);
                        webView.setFocusableInTouchMode(true);
                        webView.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                        sendImpression();
                        adView.onAdShown();
                        // Tracking starts only for adapters that already exist; onCreate itself
                        // never creates them.
                        if (moatAdapter != null) {
                            moatAdapter.displayStartTracking();
                        }
                        if (omAdapter != null) {
                            omAdapter.displayStartTracking();
                        }
                    }
                } else {
                    // Without a shared web view there is nothing to display, so the activity
                    // closes straight away.
                    Utility.showErrorLog("vmax", "WebView is Null");
                    finish();
                }
            } else {
                // Reached when AdSessionFactory has no instance.
                Utility.showErrorLog("vmax", "Container is Null");
                finish();
            }
        } else {
            // Reached when the intent carries no extras.
            Utility.showErrorLog("vmax", "Ad cannot be launched");
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so the ad counts as visible each time the activity comes back
        // to the front.
        isFullscreenVisible = true;
        super.onResume();
    }
}
