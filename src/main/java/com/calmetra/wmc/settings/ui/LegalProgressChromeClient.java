/*
 * Mirrors a web page's loading progress onto a progress bar. The bar is shown while progress is
 * below 100 and hidden once loading reaches 100.
 */
package com.calmetra.wmc.settings.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class LegalProgressChromeClient extends WebChromeClient {

    final ProgressBar progressBar;
    final LegalNoticeFragment fragment;

    LegalProgressChromeClient(final LegalNoticeFragment fragment, final ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Shows the bar again when a new load starts after an earlier one hid it, for example
        // progress 10 after a page has finished.
        if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        progressBar.setProgress(newProgress);

        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
