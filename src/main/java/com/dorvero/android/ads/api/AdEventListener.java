/*
 * Reacts to the web view client's page events for a full-screen HTML ad. When the page loads, it
 * hides the wait spinner, shows the web view and close button, then starts viewability tracking,
 * sends the impression and notifies the ad view and the tracking adapters that are present. When
 * the page fails, it logs the reason and hands the cleanup to the activity.
 */
package com.dorvero.android.ads.api;

import android.view.View;
import android.webkit.WebView;

import com.dorvero.android.ads.common.AdWebViewClient;
import com.dorvero.android.ads.util.Utility;

/**
 * Shows a not-cached HTML ad once its page has loaded, the way onCreate shows a cached one, and closes the
 * activity when the page fails.
 */
class AdEventListener implements AdWebViewClient.Listener {
    private final FullscreenHtmlAdActivity activity;

    AdEventListener(FullscreenHtmlAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageLoaded(WebView webView) {
        // The spinner may not exist, so it is hidden only when set.
        if (activity.waitProgress != null) {
            activity.waitProgress.setVisibility(View.GONE);
        }
        // Focus is requested so the ad page receives key and touch input once it is shown.
        webView.requestFocus();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setVisibility(View.VISIBLE);
        activity.closeButton.setVisibility(View.VISIBLE);
        activity.startViewabilityTracking(webView);
        activity.sendImpression();
        if (activity.adView != null) {
            activity.adView.onAdShown();
        }
        // Each tracking adapter is optional, and each one is started only when the activity holds
        // it.
        if (activity.moatAdapter != null) {
            activity.moatAdapter.displayStartTracking();
        }
        if (activity.omAdapter != null) {
            activity.omAdapter.displayStartTracking();
        }
    }

    @Override
    public void onPageError(String description) {
        Utility.showErrorLog("vmax", "HTML ad failed to load: " + description);
        activity.releaseResources();
    }
}
