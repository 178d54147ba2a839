// Stand-in for the VMAX ad SDK's ad view (an ad service that can't be had). It holds the device, app and user
// data that VmaxRequest reads and the hooks the fullscreen ad activities call; it fetches and shows no ads.
package com.dorvero.android.ads.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.dorvero.android.ads.mediation.VmaxMOATAdapter;
import com.dorvero.android.ads.util.Utility;

import java.util.HashMap;

public class VmaxAdView extends RelativeLayout {

    /** A request value that is sent as text. */
    public static class Info {
        private final String value;

        public Info(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    protected static Context sContext;
    protected static String advertisingId;
    protected boolean waitForAdvertisingId;
    protected Info locationInfo;
    protected Info modelInfo;
    protected HashMap<String, String> deviceInfo = new HashMap<>();
    protected HashMap<String, String> appInfo = new HashMap<>();
    protected HashMap<String, String> userInfo = new HashMap<>();
    protected HashMap<String, String> gpsInfo = new HashMap<>();
    protected HashMap<String, String> extraInfo = new HashMap<>();
    protected float screenDensity;
    protected String adFormatCode;
    protected RequestParamsBuilder requestParamsBuilder;
    protected VmaxMOATAdapter vmaxMOATAdapter;
    private Activity fullscreenActivity;
    private boolean adShown;

    public VmaxAdView(Context context, String adSpotId, int adType) {
        super(context);
        sContext = context.getApplicationContext();
        screenDensity = context.getResources().getDisplayMetrics().density;
        modelInfo = new Info(android.os.Build.MODEL);
        deviceInfo.put("make", android.os.Build.MANUFACTURER);
        deviceInfo.put("os", "android " + android.os.Build.VERSION.RELEASE);
        appInfo.put("bundle", context.getPackageName());
    }

    /** No advertising-id provider is on this build: the id stays unknown and requests go without it. */
    protected void fetchAdvertisingId(Context context) {
        Utility.showDebugLog("vmax", "advertising id unavailable");
    }

    protected String getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public void setFullscreenHTMLActivityContenxt(Activity activity) {
        fullscreenActivity = activity;
    }

    public void onAdShown() {
        adShown = true;
        Utility.showDebugLog("vmax", "ad shown");
    }

    public void onNativeAdClosed() {
        adShown = false;
        Utility.showDebugLog("vmax", "native ad closed");
    }

    public void stopAd() {
        adShown = false;
    }

    public void destroy() {
        fullscreenActivity = null;
        removeAllViews();
    }
}
