package com.dorvero.android.ads.mediation.partners;

import android.content.Context;

import java.util.Map;

/**
 * Base of a mediation partner's ad: load with the partner's extras, show, and follow the host's lifecycle.
 */
public abstract class VmaxCustomAd {

    public abstract void loadAd(Context context, VmaxCustomAdListener adListener, Map<String, Object> localExtras,
                                Map<String, Object> serverExtras);

    public abstract void showAd();

    public abstract void onInvalidate();

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
