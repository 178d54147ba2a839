// Stand-in for the VMAX ad SDK's ad settings (an ad service that can't be had): the web view client takes them;
// whether the ad may open links in the browser.
package com.dorvero.android.ads.api;

public class AdSettings {
    private boolean openLinksInBrowser = true;

    public boolean isOpenLinksInBrowser() {
        return openLinksInBrowser;
    }
}
