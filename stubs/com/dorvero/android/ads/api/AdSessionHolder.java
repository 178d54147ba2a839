// Stand-in for the VMAX ad SDK's hand-over of a native ad to FullscreenNativeAdActivity (an ad service that
// can't be had): the ad view that starts the activity puts its view, listener and ad here.
package com.dorvero.android.ads.api;

import com.dorvero.android.ads.nativeads.NativeViewListener;

public class AdSessionHolder {
    private static final AdSessionHolder instance = new AdSessionHolder();
    private VmaxAdView adView;
    private NativeViewListener listener;
    private NativeAdWrapper nativeAd;

    public static AdSessionHolder getInstance() {
        return instance;
    }

    public VmaxAdView getAdView() {
        return adView;
    }

    public NativeViewListener getListener() {
        return listener;
    }

    public NativeAdWrapper getNativeAd() {
        return nativeAd;
    }

    public void clear() {
        adView = null;
        listener = null;
        nativeAd = null;
    }
}
