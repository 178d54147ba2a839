/*
 * Shows a web page in a WebView under a toolbar whose navigation button closes the screen.
 * onCreate takes the page address from the launching intent's extra, falling back to a built-in
 * default, then sets up the WebView and loads the page while a WebChromeClient drives a progress
 * bar.
 */
package com.calmetra.wmc.faq;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.components.toolbar.CustomToolbar;

import unnamed.UiLog;

/**
 * Activity used to show a certain faq page.
 */
public class FAQWebActivity extends BaseActivity {

    /** Key used to provide the faqs url */
    public static final String KEY_FAQS_URL = "key_faq_url";

    private static final String DEFAULT_URL = "http://www.google.com";

    public FAQWebActivity() {
        TAG = FAQWebActivity.class.getSimpleName();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.faqs_webview);

        String url = DEFAULT_URL;
        Intent intent = getIntent();
        // With no intent the default stays in place. A missing extra gives null, which
        // TextUtils.isEmpty treats as empty, so the default is restored in that case too.
        if (intent != null) {
            url = intent.getStringExtra(KEY_FAQS_URL);
            if (TextUtils.isEmpty(url)) {
                UiLog.debug(TAG, "empty url, using default");
                url = DEFAULT_URL;
            }
        }

        setupToolbar();
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebView webView = (WebView) findViewById(R.id.faqs_webview);
        // If the inflated layout has no WebView, nothing is configured or loaded and only the
        // toolbar works.
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setLoadWithOverviewMode(true);
            webView.setInitialScale(100);
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The bar is shown again when a later load reports under 100 after an earlier
                    // one hid it. For example, following a link reports 30, which makes the bar
                    // visible at 30, and then 100 hides it.
                    if (progress < 100 && progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            // A plain WebViewClient keeps link navigation inside this WebView rather than handing
            // the link to another app.
            webView.setWebViewClient(new WebViewClient());

            webView.loadUrl(url);
        }
    }

    private void setupToolbar() {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting_faqs_title);
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
