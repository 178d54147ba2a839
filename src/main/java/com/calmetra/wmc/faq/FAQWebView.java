/*
 * A WebView subclass that adds no behaviour of its own; each of its three constructors passes its
 * arguments straight to the matching WebView constructor.
 */
package com.calmetra.wmc.faq;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FAQWebView extends WebView {

    public FAQWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FAQWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FAQWebView(Context context) {
        super(context);
    }
}
