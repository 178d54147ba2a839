/*
 * Fires the HTML ad's impression pings. It splits the activity's impression header at commas,
 * trims each entry, skips blank ones, and starts one NetworkRequester task per URL whose callbacks
 * only log the outcome.
 */
package com.dorvero.android.ads.api;

import android.text.TextUtils;

import com.dorvero.android.ads.util.Utility;

import unnamed.NetworkRequester;

/**
 * Sends the ad's impression: each comma-separated URL of the impression header gets one GET request.
 */
class ImpressionRunnable implements Runnable {
    private final FullscreenHtmlAdActivity activity;

    ImpressionRunnable(FullscreenHtmlAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (String url : activity.impressionHeader.split(",")) {
            final String target = url.trim();
            // A header such as "a, ,b" makes two requests, because the middle entry trims to empty
            // and is skipped.
            if (TextUtils.isEmpty(target)) {
                continue;
            }
            new NetworkRequester().new RequestTask(0, target, null,
                    (response, headers) -> Utility.showDebugLog("vmax", "Impression sent: " + target),
                    error -> Utility.showErrorLog("vmax", "Impression failed: " + error),
                    null, 0, activity).execute();
        }
    }
}
