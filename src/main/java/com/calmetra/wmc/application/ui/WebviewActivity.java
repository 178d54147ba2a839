/*
 * Shows the URL from the launching intent in a CustomWebView, with JavaScript, network blocking,
 * title and navigation handling set from intent extras. When network loads start blocked, a
 * toolbar download item lifts the block and reloads the page. Back presses walk the page history
 * first. openUrlExternally and isWebUrl are package-private helpers for other classes in this
 * package.
 */
package com.calmetra.wmc.application.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.CustomWebView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.UiLog;

public class WebviewActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Assigned in setupWebView during onCreate; onBackPressed and onMenuItemClick depend on it
     * being set.
     */
    private CustomWebView webView;

    @Override
    public void onBackPressed() {
        // Back navigates the page history until there is none, then closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        final Intent intent = getIntent();
        setupWebView(intent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.downloadMedia:
                // Only acts while loads are still blocked, so repeated taps after the first reload
                // do nothing.
                if (webView.getSettings()
                        .getBlockNetworkLoads()) {
                    webView.getSettings()
                            .setBlockNetworkLoads(false);
                    webView.reload();
                }
                return true;
            default:
                return false;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(Intent intent) {
        // A null intent fails fast with IllegalArgumentException instead of loading a blank page.
        if (intent == null) {
            throw new IllegalArgumentException("Invalid intent");
        }

        // Only the presence of the file path extra matters here, not its value.
        final boolean isExternalFileTransfer = intent.hasExtra(
                "com.galsavik.join.intent.extra.FILE_PATH");

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (CustomWebView) findViewById(R.id.webview);

        // Network loads start blocked only when the block extra is true and
        // FileTransferUtils.shouldLoadLink() returns false; a missing extra counts as false.
        final boolean isPartialFileTransfer = intent.getBooleanExtra(
                "com.galsavik.join.intent.extra.ENABLE_BLOCK_NETWORK_LOADS", false)
                && !FileTransferUtils.shouldLoadLink();
        final WebSettings webSettings = webView.getSettings();
        // JavaScript is on unless the intent explicitly turns it off.
        webSettings.setJavaScriptEnabled(
                intent.getBooleanExtra("com.galsavik.join.intent.extra.EXTRA_WEB_VIEW_ENABLE_JAVASCRIPT", true));
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkLoads(isPartialFileTransfer);

        webView.setWebViewClient(new WebviewNavigationClient(this, isExternalFileTransfer));
        webView.setWebChromeClient(new WebviewProgressClient(this, progressBar));
        webView.loadUrl(intent.getStringExtra("com.galsavik.join.intent.extra.EXTRA_WEB_VIEW_URL"));
        setupToolbar(intent.getStringExtra("com.galsavik.join.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE"),
                isPartialFileTransfer);
    }

    private void setupToolbar(String title, boolean isPartialFileTransfer) {
        final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.inflateMenu(R.menu.web_view_menu);
        toolbar.setOnMenuItemClickListener(this);
        // The download item is shown only when loads start blocked, since it exists to lift that
        // block.
        if (isPartialFileTransfer) {
            toolbar.showMenuItem(R.id.downloadMedia);
        } else {
            toolbar.hideMenuItem(R.id.downloadMedia);
        }
        toolbar.setNavigationListener(new WebviewCloseListener(this));
    }

    void openUrlExternally(@NonNull String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK opens the URL in the handling app's own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When safeStartActivity returns false, the user sees a short toast and the intent is
        // logged.
        if (!ActivityUtils.safeStartActivity(this, intent)) {
            ToastUtils.showShortToastResId(R.string.open_url_error);
            UiLog.warnMessage(TAG, "No activity for intent: " + intent);
        }
    }

    boolean isWebUrl(@Nullable String url) {
        return !TextUtils.isEmpty(url)
                && (URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url) || URLUtil.isContentUrl(url));
    }

    public WebviewActivity() {
        this.TAG = "WebviewActivity";
    }
}
