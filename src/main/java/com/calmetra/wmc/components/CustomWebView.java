package com.calmetra.wmc.components;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Web view that sends the default locale as Accept-Language header with every request.
 */
public class CustomWebView extends WebView {

  /**
   * Constructor.
   *
   * @param context {@link Context}
   */
  public CustomWebView(final Context context) {
    super(context);
  }

  /**
   * Constructor.
   *
   * @param context {@link Context}
   * @param attrs   {@link AttributeSet}
   */
  public CustomWebView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void loadUrl(final String url) {
    // Routes through the two-argument form so the language header is added here too.
    loadUrl(url, null);
  }

  /**
   * Loads the url, adding the default locale as Accept-Language header when it is missing.
   */
  @Override
  public void loadUrl(final String url, final Map<String, String> map) {
    // Locale.toLanguageTag gives a form such as "en-US".
    if (map == null) {
      final Map<String, String> additionalHttpHeaders = new HashMap<>();
      additionalHttpHeaders.put("Accept-Language", Locale.getDefault().toLanguageTag());
      super.loadUrl(url, additionalHttpHeaders);
      return;
    }

    // A header the caller already set is kept. Otherwise the caller's map is changed in place.
    if (!map.containsKey("Accept-Language")) {
      map.put("Accept-Language", Locale.getDefault().toLanguageTag());
    }

    super.loadUrl(url, map);

  }
}
