// Stand-in for the InMobi SDK's interstitial (com.inmobi.ads.InMobiInterstitial), which no registry
// serves. The InMobi ad server is not rebuilt: every load ends in NO_FILL, reported on the main
// thread like the SDK does, so the mediation falls through to its next partner.
package com.inmobi.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InMobiInterstitial {

    public interface InterstitialAdListener2 {
        void onAdDismissed(InMobiInterstitial ad);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdReceived(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final long placementId;
    private final InterstitialAdListener2 listener;
    private Map<String, String> extras;

    public InMobiInterstitial(Activity activity, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void load() {
        final InMobiAdRequestStatus status = InMobiSdk.isInitialized()
                ? new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No ad for placement " + placementId)
                : new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "SDK not initialised");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(InMobiInterstitial.this, status);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
        listener.onAdDisplayFailed(this);
    }
}
