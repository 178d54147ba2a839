package com.dorvero.android.ads.api;

/**
 * The delayed end of a back press: releases the web view and closes the activity.
 */
class BackPressCleanupRunnable implements Runnable {
    private final FullscreenHtmlAdActivity activity;

    BackPressCleanupRunnable(FullscreenHtmlAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adView != null) {
            activity.releaseAndFinish();
        } else {
            activity.finish();
        }
    }
}
