/*
 * Chrome client that shows page-load progress on the given progress bar. The bar appears while a
 * page loads and is hidden once progress reaches 100.
 */
package com.calmetra.wmc.application.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class WebviewProgressClient extends WebChromeClient {

    final WebviewActivity activity;
    final ProgressBar progressBar;

    WebviewProgressClient(WebviewActivity activity, ProgressBar progressBar) {
        super();
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only a GONE bar is made visible, so updates arriving while it already shows do not touch
        // visibility. At 100 the value is set first and then the bar is hidden.
        if (newProgress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }
        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }
}
