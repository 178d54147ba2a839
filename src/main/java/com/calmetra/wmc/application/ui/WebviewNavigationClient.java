/*
 * WebView client that decides for each navigation whether the page loads inside the WebView or is
 * passed to the activity to open externally.
 */
package com.calmetra.wmc.application.ui;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebviewNavigationClient extends WebViewClient {

    final WebviewActivity activity;
    final boolean forceExternal;

    WebviewNavigationClient(WebviewActivity activity, boolean forceExternal) {
        super();
        this.activity = activity;
        this.forceExternal = forceExternal;
    }

    /**
     * Returning true stops the WebView from loading the URL. With forceExternal every URL goes
     * out; otherwise only URLs that isWebUrl rejects do, and false lets the WebView load the rest.
     */
    private boolean handleUrl(String url) {
        if (forceExternal) {
            activity.openUrlExternally(url);
            return true;
        }

        if (!activity.isWebUrl(url)) {
            activity.openUrlExternally(url);
            return true;
        }

        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    /**
     * Both overloads route to handleUrl, so older and newer WebView callbacks make the same
     * decision.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }
}
