package com.dorvero.android.ads.api;

import android.text.TextUtils;

import com.dorvero.android.ads.util.BackgroundTask;
import com.dorvero.android.ads.util.Utility;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Loads a not-cached HTML ad into the activity's web view: the markup comes from the file at htmlPath when one
 * is given, else from htmlData. AdEventListener shows the ad once the page has loaded.
 */
class HtmlLoadTask extends BackgroundTask<Void, Void, String> {
    private final FullscreenHtmlAdActivity activity;
    private final String htmlData;
    private final String htmlPath;

    HtmlLoadTask(FullscreenHtmlAdActivity activity, String htmlData, String htmlPath) {
        this.activity = activity;
        this.htmlData = htmlData;
        this.htmlPath = htmlPath;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (!TextUtils.isEmpty(htmlPath)) {
            try {
                return new String(Files.readAllBytes(new File(htmlPath).toPath()), StandardCharsets.UTF_8);
            } catch (Exception e) {
                Utility.showErrorLog("vmax", "Cannot read " + htmlPath + ": " + e.getMessage());
            }
        }
        return htmlData;
    }

    @Override
    protected void onPostExecute(String html) {
        if (html == null || activity.isFinishing()) {
            activity.releaseResources();
            return;
        }
        String baseUrl = TextUtils.isEmpty(htmlPath) ? null : "file://" + new File(htmlPath).getParent() + "/";
        activity.webViewClient.attachWebView(activity.webView);
        activity.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }
}
