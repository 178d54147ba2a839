// Stand-in for the VMAX ad SDK's web view client (an ad service that can't be had): it reports the first page
// load of the attached ad web view to its listener and opens clicked links in the browser.
package com.dorvero.android.ads.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvero.android.ads.api.AdSettings;

public class AdWebViewClient extends WebViewClient {

    /** Told when the ad page has loaded or failed. */
    public interface Listener {
        void onPageLoaded(WebView webView);

        void onPageError(String description);
    }

    private final boolean fullscreen;
    private final Listener listener;
    private final Activity activity;
    private AdSettings adSettings;
    private WebView webView;
    private boolean loaded;

    public AdWebViewClient(boolean fullscreen, Listener listener, Activity activity) {
        this.fullscreen = fullscreen;
        this.listener = listener;
        this.activity = activity;
    }

    public void setAdSettings(AdSettings adSettings) {
        this.adSettings = adSettings;
    }

    public void attachWebView(WebView webView) {
        this.webView = webView;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view == webView && !loaded) {
            loaded = true;
            listener.onPageLoaded(view);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (view == webView) {
            listener.onPageError(description);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!loaded || (adSettings != null && !adSettings.isOpenLinksInBrowser())) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
