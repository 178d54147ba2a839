// Stand-in for the VMAX ad SDK's MOAT viewability adapter (MOAT is not served): it keeps the session state of
// the display ad it was given; nothing is measured or sent.
package com.dorvero.android.ads.mediation;

import android.app.Application;
import android.webkit.WebView;

import com.dorvero.android.ads.util.Utility;

public class VmaxMOATAdapter {
    private WebView displayView;
    private boolean tracking;

    public VmaxMOATAdapter(Application application) {
    }

    public void registerDisplayAd(WebView webView) {
        displayView = webView;
    }

    public void displayStartTracking() {
        tracking = displayView != null;
        Utility.showDebugLog("vmax", "MOAT display tracking " + tracking);
    }

    public void endDisplayAdSession() {
        tracking = false;
        displayView = null;
    }
}
