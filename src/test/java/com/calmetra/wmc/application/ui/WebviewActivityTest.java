// Job 3: help and news (WebviewActivity shows the page it is handed)
package com.calmetra.wmc.application.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Builds the web view screen from an intent carrying a page address, a toolbar title and the
 * javascript flag, then checks what the WebView was given.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest
{
    @Test
    public void loadsTheRequestedPageWithTheRequestedJavascriptSetting()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("com.galsavik.join.intent.extra.EXTRA_WEB_VIEW_URL", "http://localhost/faq.html")
                .putExtra("com.galsavik.join.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE", "FAQ")
                .putExtra("com.galsavik.join.intent.extra.EXTRA_WEB_VIEW_ENABLE_JAVASCRIPT", false);
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        // Robolectric's WebView does not fetch pages; its shadow records the last URL handed to
        // it, and that recorded URL is what is compared.
        assertEquals("http://localhost/faq.html", shadowOf(webView).getLastLoadedUrl());
        // Passing false for the javascript extra must leave JavaScript off in the view's settings.
        assertFalse(webView.getSettings().getJavaScriptEnabled());
    }
}
