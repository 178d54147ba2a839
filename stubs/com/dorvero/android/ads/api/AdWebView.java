// Stand-in for the VMAX ad SDK's ad web view (an ad service that can't be had): a plain WebView with scripts on.
package com.dorvero.android.ads.api;

import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {

    public AdWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
