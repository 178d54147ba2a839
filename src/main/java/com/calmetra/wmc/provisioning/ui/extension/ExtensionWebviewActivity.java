/*
 * Loads the URL passed in the intent extra into a WebView with JavaScript enabled, using plain
 * WebViewClient and WebChromeClient instances so that navigation stays inside the view. A back key
 * press sets RESULT_CANCELED and finishes.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;

import unnamed.UiLog;

/**
 * Activity that displays a web page during extension provisioning
 */
public class ExtensionWebviewActivity extends BaseActivity {
    public ExtensionWebviewActivity() {
        TAG = "ExtensionWebviewActivity";
    }

    private String webviewUrl;
    private WebView webView;

    @Override
    public Integer[] getBackKeyCodes() {
        return new Integer[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME};
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_extension_webview);

        if (getIntent().getExtras() != null) {
            // Missing extras leave the field null, and a missing key yields an empty string;
            // TextUtils.isEmpty treats both as invalid.
            webviewUrl = getIntent().getExtras().getString("intent.extra.EXTRA_WEBVIEW_URL", "");
        }
        if (TextUtils.isEmpty(webviewUrl)) {
            UiLog.debug(TAG, "onCreate | invalid url");
            finishIfActive();
        }

        webView = (WebView) findViewById(R.id.ll_webview);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        webView.loadUrl(webviewUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The cancelled result is set before finishing so that the caller receives it.
                setResult(RESULT_CANCELED);
                finishIfActive();
                break;
            default:
                break;
        }

        // The event still goes to the base class after the back handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void finishIfActive() {
        // Skips finish when the activity is already finishing or, on API 17 and later where
        // isDestroyed exists, already destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed() || isFinishing()) {
            return;
        }
        finish();
    }
}
