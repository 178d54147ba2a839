// Stand-in for the VMAX ad SDK's hand-over of an HTML ad to FullscreenHtmlAdActivity (an ad service that can't
// be had): the ad view that starts the activity puts its view, settings and web view here.
package com.dorvero.android.ads.api;

public class AdSessionFactory {
    private static final AdSessionFactory instance = new AdSessionFactory();
    private VmaxAdView adView;
    private AdSettings adSettings;
    private AdWebView webView;

    public static AdSessionFactory getInstance() {
        return instance;
    }

    public VmaxAdView getAdView() {
        return adView;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public AdWebView getWebView() {
        return webView;
    }
}
