package com.dorvero.android.ads.api;

/**
 * The delayed end of releaseResources: releases the web view and closes the activity.
 */
class CleanupRunnable implements Runnable {
    private final FullscreenHtmlAdActivity activity;

    CleanupRunnable(FullscreenHtmlAdActivity activity) {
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
