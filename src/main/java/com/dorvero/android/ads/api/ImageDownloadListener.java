/*
 * Receives the image loader's outcome for a full-screen native ad. On success, it hides the
 * progress bar, shows and animates the ad layout, and tells the listener the ad was shown. On
 * error, it logs the reason, unregisters the ad view, closes the activity and reports the failure.
 */
package com.dorvero.android.ads.api;

import android.view.View;

import com.dorvero.android.ads.util.Utility;

/**
 * Shows the native ad once its images are in place; a failed download closes it and reports the attach failure.
 */
class ImageDownloadListener implements ImageLoader.Listener {
    private final FullscreenNativeAdActivity activity;

    ImageDownloadListener(FullscreenNativeAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskDone() {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        if (activity.interstitialLayout != null) {
            activity.interstitialLayout.setVisibility(View.VISIBLE);
            BackgroundUtil.showInterstitialViewAnimation(activity, activity.interstitialLayout);
        }
        if (activity.listener != null) {
            activity.listener.onAdShown();
        } else {
            Utility.showWarningLog("vmax", "listener is null");
        }
    }

    @Override
    public void onTaskError(String reason) {
        Utility.showErrorLog("vmax", "Native ad images failed: " + reason);
        if (activity.nativeAd != null) {
            activity.nativeAd.unregisterView(activity.vmaxAdView);
        }
        // The activity is closed first, and only then is the listener told of the failure, with
        // the loader's reason passed on unchanged.
        activity.close();
        if (activity.listener != null) {
            activity.listener.onAttachFailed(reason);
        }
    }
}
