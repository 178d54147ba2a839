package com.dorvero.android.ads.api;

import android.view.View;

/**
 * The close button of the native ad.
 */
class NativeAdCloseClickListener implements View.OnClickListener {
    private final FullscreenNativeAdActivity activity;

    NativeAdCloseClickListener(FullscreenNativeAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.close();
    }
}
