package com.dorvero.android.ads.api;

import android.view.View;

/**
 * The close button of the HTML ad: ends the tracking sessions and the ad, then closes the activity.
 */
class CloseClickListener implements View.OnClickListener {
    private final FullscreenHtmlAdActivity activity;

    CloseClickListener(FullscreenHtmlAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FullscreenHtmlAdActivity.isFullscreenVisible = false;
        activity.releaseResources();
    }
}
