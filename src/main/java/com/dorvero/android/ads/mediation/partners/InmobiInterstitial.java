/*
 * Bridges the InMobi interstitial SDK to the VMAX custom-ad contract. loadAd reads the account and
 * placement ids from the server extras, initialises the SDK once per process, applies optional
 * targeting from the local extras, then creates and loads the ad and starts a 30-second timer.
 * InMobi's listener callbacks are turned into adListener calls. A load success or failure cancels
 * the timer, and if neither arrives the timer reports failure 1004. The adListener, inmobiAd and
 * timer fields are set in loadAd and read by the callbacks and showAd, so loadAd must run first.
 */
package com.dorvero.android.ads.mediation.partners;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.CountDownTimer;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.dorvero.android.ads.api.VmaxAdPartner;
import com.dorvero.android.ads.util.Constants;
import com.dorvero.android.ads.util.Utility;

import java.util.HashMap;
import java.util.Map;

import unnamed.UiLog;

public class InmobiInterstitial extends VmaxCustomAd implements InMobiInterstitial.InterstitialAdListener2 {
    /**
     * Public and mutable, but it gates only some debug and info logs; the other UiLog calls in
     * this class log whatever its value.
     */
    public boolean LOGS_ENABLED = true;
    private VmaxCustomAdListener adListener;
    private InMobiInterstitial inmobiAd;
    /**
     * Milliseconds handed to the CountDownTimer, so 30000 means the ad must load within 30
     * seconds.
     */
    private int timeout = 30000;
    /**
     * Stays null until a load has been started, which is why every callback checks it before
     * cancelling.
     */
    private CountDownTimer timer;
    /**
     * Set only when the local extras carry a "vmaxAdPartner" entry; the partner name and SDK
     * version are written into that object.
     */
    private VmaxAdPartner vmaxAdPartner;

    @Override
    public void loadAd(Context context, VmaxCustomAdListener adListener, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        if (LOGS_ENABLED)
            UiLog.debug("vmax", "Inmobi Interstitial");
        if (LOGS_ENABLED)
            UiLog.debug("vmax", "Inmobi version:  " + InMobiSdk.getVersion());
        // Runs on every load, whatever LOGS_ENABLED holds.
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        try {
            // Stored before any validation so that every failure path below can report through it.
            this.adListener = adListener;
            // A null serverExtras throws here and is reported as 1012 by the outer catch. A key
            // present with a null value passes this check, but its toString call then throws and
            // also ends as 1012.
            if (hasMandatoryParams(serverExtras)) {
                String placementid = serverExtras.get("placementid").toString();
                String accountid = serverExtras.get("accountid").toString();
                if (LOGS_ENABLED)
                    UiLog.debug("vmax", "Inside Inmobi placementid " + placementid);
                if (LOGS_ENABLED)
                    UiLog.debug("vmax", "Inside Inmobi accountid " + accountid);
                // The flag in Constants is static and shared, so init runs once per process across
                // all instances. Later loads with a different accountid do not re-initialise. If
                // init throws, the flag stays false and the outer catch reports 1012.
                if (!Constants.isInmobiSDKInitialised) {
                    InMobiSdk.init(context, accountid);
                    Constants.isInmobiSDKInitialised = true;
                    UiLog.info("vmax", "inmobi initialised");
                }
                if (localExtras != null) {
                    if (localExtras.containsKey("vmaxAdPartner")) {
                        // A value of another type throws ClassCastException, which the outer catch
                        // reports as 1012.
                        vmaxAdPartner = (VmaxAdPartner) localExtras
                                .get("vmaxAdPartner");
                        UiLog.debug("vmax", "VmaxAdPartnerName Inmobi");
                        vmaxAdPartner.setPartnerName("Inmobi");
                        UiLog.debug("vmax", "VmaxAdPartnerSDKVersion " + InMobiSdk.getVersion());
                        vmaxAdPartner.setPartnerSDKVersion(InMobiSdk.getVersion());
                    }
                    if (localExtras.containsKey("location")) {
                        if (LOGS_ENABLED)
                            UiLog.info("vmax", "location : " + localExtras.get("location"));
                        // These setters are static SDK calls, so each value stays in effect for
                        // later requests until it is set again.
                        InMobiSdk.setLocation((Location) localExtras.get("location"));
                    }
                    if (localExtras.containsKey("gender")) {
                        if (LOGS_ENABLED)
                            UiLog.info("vmax", "Gender : " + localExtras.get("gender").toString());
                        // Only "male", "female" and "unknown" are matched, ignoring case. Any
                        // other value leaves the gender unchanged. InMobi has no unknown gender,
                        // so "unknown" clears the gender an earlier request set.
                        if (localExtras.get("gender").toString().equalsIgnoreCase("male"))
                            InMobiSdk.setGender(InMobiSdk.Gender.MALE);
                        else if (localExtras.get("gender").toString().equalsIgnoreCase("female"))
                            InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
                        else if (localExtras.get("gender").toString().equalsIgnoreCase("unknown"))
                            InMobiSdk.setGender(null);
                    }
                    if (localExtras.containsKey("age")) {
                        if (LOGS_ENABLED)
                            UiLog.info("vmax", "age : " + localExtras.get("age").toString());
                        // The raw string is converted by Utility.fetchAgeConstants before being
                        // passed to the SDK.
                        InMobiSdk.setAge(Utility.fetchAgeConstants(localExtras.get("age").toString()));
                    }
                    if (localExtras.containsKey("language")) {
                        if (LOGS_ENABLED)
                            UiLog.info("vmax", "language : " + localExtras.get("language").toString());
                        InMobiSdk.setLanguage(localExtras.get("language").toString());
                    }
                    if (localExtras.containsKey("keyword")) {
                        if (LOGS_ENABLED)
                            UiLog.info("vmax", "keyword : " + localExtras.get("keyword"));
                        // A keyword stored as anything but a String throws ClassCastException here
                        // and is reported as 1012.
                        InMobiSdk.setInterests((String) localExtras.get("keyword"));
                    }
                }
                try {

                    // Sent with the request through setExtras; both entries are fixed strings.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("tp", "c_vmax");
                    UiLog.debug("vmax", "Inmobi tp " + map.get("tp"));

                    map.put("tp-ver", "A-AN-3.12.4");
                    UiLog.debug("vmax", "Inmobi tp-ver " + map.get("tp-ver"));


                    // A context that is not an Activity throws ClassCastException. A placement id
                    // that is not a number throws NumberFormatException. For example, "abc" fails
                    // here and the inner catch reports 1013, while "12345" parses.
                    inmobiAd = new InMobiInterstitial((Activity) context, Long.parseLong(placementid), this);
                    inmobiAd.setExtras(map);
                    inmobiAd.load();
                    // Started only after load() returns, so an exception from load leaves no timer
                    // running.
                    startTimeout();
                } catch (Exception e) {
                    UiLog.info("vmax", "Placement id is not properly configured");
                    if (this.adListener != null)
                        this.adListener.onAdFailed("1013", "InmobiInterstitial Placement id is not properly configured");
                }
            } else {
                if (this.adListener != null)
                    this.adListener.onAdFailed("1009", "InmobiInterstitial Mandatory parameters missing");
            }
        } catch (Exception e) {
            if (this.adListener != null)
                this.adListener.onAdFailed("1012", "InmobiInterstitial " + e.getMessage());
            UiLog.error("vmax", "loadAd", e);
        }
    }

    private void startTimeout() {
        // The 10000 ms tick interval has no effect because onTick is empty; only onFinish matters,
        // and it fires once after timeout ms unless cancelled.
        timer = new CountDownTimer(timeout, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Reports the timeout through the listener only; it does not stop the InMobi
                // request.
                if (adListener != null)
                    adListener.onAdFailed("1004", "InMobi Interstitial ad not loaded");
            }
        };
        timer.start();
    }


    @Override
    public void onAdDismissed(InMobiInterstitial ad) {
        UiLog.info("vmax", "Inmobi Interstitial onAdDismissed");
        if (adListener != null)
            adListener.onAdDismissed();
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial ad) {
        // Cancelled so the timeout does not report a second failure after this one.
        if (timer != null)
            timer.cancel();
        UiLog.info("vmax", "Inmobi Interstitial onAdDisplayFailed");
        if (adListener != null)
            adListener.onAdFailed("1010", "InmobiInterstitial onAdDisplayFailed");
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial ad) {
        UiLog.info("vmax", "Inmobi Interstitial onAdDisplayed");
        if (adListener != null)
            adListener.onAdShown();
    }

    @Override
    public void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params) {
        UiLog.info("vmax", "Inmobi Interstitial onAdInteraction");
        if (adListener != null)
            adListener.onAdClicked();
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
        try {
            if (timer != null)
                timer.cancel();
            // A null status takes the else branch with the generic 1012 error. Several positions
            // share a code: 1002 for 4, 8 and 9, and 1012 for 0, 6 and anything past 10. For
            // example, a status code at position 2 yields "1001" with a message like
            // "InmobiInterstitial " plus the enum constant's name.
            if (adListener != null && status != null) {
                UiLog.info("vmax", "Inmobi Interstitial onAdLoadFailed :" + status.getMessage());
                // map the InMobi status code position to a VMAX error code
                if (status.getStatusCode().ordinal() == 0)
                {
                    adListener.onAdFailed("1012", "InmobiInterstitial " + status.getStatusCode().toString());
                } else if (status.getStatusCode().ordinal() == 1)
                {
                    adListener.onAdFailed("1008", "InmobiInterstitial " + status.getStatusCode().toString());
                } else if (status.getStatusCode().ordinal() == 2)
                {
                    adListener.onAdFailed("1001", "InmobiInterstitial " + status.getStatusCode().toString());
                } else if (status.getStatusCode().ordinal() == 3)
                {
                    adListener.onAdFailed("1013", "InmobiInterstitial " + status.getStatusCode().toString());
                } else if (status.getStatusCode().ordinal() == 4)
                {
                    adListener.onAdFailed("1002", "InmobiInterstitial " + status.getStatusCode().toString());
                } else if (status.getStatusCode().ordinal() == 5)
                {
                    adListener.onAdFailed("1004", "InmobiInterstitial " + status.getStatusCode().toString());
                } else if (status.getStatusCode().ordinal() == 6)
                {
                    adListener.onAdFailed("1012", "InmobiInterstitial " + status.getStatusCode().toString());
                } else if (status.getStatusCode().ordinal() == 7)
                {
                    adListener.onAdFailed("1005", "InmobiInterstitial " + status.getStatusCode().toString());
                } else if (status.getStatusCode().ordinal() == 8)
                {
                    adListener.onAdFailed("1002", "InmobiInterstitial " + status.getStatusCode().toString());
                } else if (status.getStatusCode().ordinal() == 9)
                {
                    adListener.onAdFailed("1002", "InmobiInterstitial " + status.getStatusCode().toString());
                } else if (status.getStatusCode().ordinal() == 10)
                {
                    adListener.onAdFailed("1014", "InmobiInterstitial " + status.getStatusCode().toString());
                } else {
                    adListener.onAdFailed("1012", "InmobiInterstitial " + status.getStatusCode().toString());
                }
            } else {
                // The same "No Ad in inventory" text is logged whether the status was null or the
                // listener was missing.
                UiLog.info("vmax", "Inmobi Interstitial onAdLoadFailed :No Ad in inventory");
                if (adListener != null)
                    adListener.onAdFailed("1012", "InmobiInterstitial Unknown error");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial ad) {
        // The timer is cancelled before readiness is checked. When isReady is false, neither
        // onAdLoaded nor the timeout failure reaches the listener from this load.
        if (timer != null)
            timer.cancel();
        if (ad.isReady()) {
            UiLog.info("vmax", "Inmobi Interstitial loaded");
            if (adListener != null)
                adListener.onAdLoaded();
        }
    }

    @Override
    public void onAdReceived(InMobiInterstitial ad) {
        // Only logged; readiness is reported later through onAdLoadSucceeded.
        UiLog.info("vmax", "Inmobi Interstitial onAdReceived");
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial ad) {
        UiLog.info("vmax", "Inmobi Interstitial onAdWillDisplay");
    }

    @Override
    public void onInvalidate() {
        try {
            UiLog.info("vmax", "Inmobi Interstitial onInvalidate");
            // Dropping the reference makes later showAd calls do nothing; the timer and listener
            // are left as they are.
            inmobiAd = null;
        } catch (Exception e) {
            UiLog.error("vmax", "onInvalidate", e);
        }
    }

    @Override
    public void showAd() {
        try {
            // If no ad is loaded or it is not ready, nothing happens and no callback is sent; only
            // an exception thrown while showing is reported, as 1010.
            if (inmobiAd != null && inmobiAd.isReady()) {
                if (LOGS_ENABLED)
                    UiLog.info("vmax", "Inmobi Interstitial showing ad ");
                inmobiAd.show();
            }
        } catch (Exception e) {
            if (adListener != null)
                adListener.onAdFailed("1010", "InmobiInterstitial " + e.getMessage());
        }
    }

    private boolean hasMandatoryParams(Map<String, Object> serverExtras) {
        // Only the presence of each key is checked, not whether its value is null or well formed.
        return serverExtras.containsKey("accountid") && serverExtras.containsKey("placementid");
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards) {
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial ad) {
    }

    /**
     * Empty lifecycle hooks; pausing or destroying the host does not touch the ad, the timer or
     * the listener.
     */
    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

}
