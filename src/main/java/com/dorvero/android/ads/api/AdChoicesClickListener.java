package com.dorvero.android.ads.api;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * The AdChoices icon of the native ad opens the ad's AdChoices page in the browser.
 */
class AdChoicesClickListener implements View.OnClickListener {
    private final FullscreenNativeAdActivity activity;

    AdChoicesClickListener(FullscreenNativeAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = activity.nativeAd == null ? null : activity.nativeAd.getAdChoiceUrl();
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
