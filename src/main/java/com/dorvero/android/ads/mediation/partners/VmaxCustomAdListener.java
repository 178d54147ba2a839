package com.dorvero.android.ads.mediation.partners;

/**
 * What a mediation partner's ad reports back to the ad view (failures with a VMAX error code).
 */
public interface VmaxCustomAdListener {

    void onAdLoaded();

    void onAdFailed(String errorCode, String errorMessage);

    void onAdShown();

    void onAdClicked();

    void onAdDismissed();
}
