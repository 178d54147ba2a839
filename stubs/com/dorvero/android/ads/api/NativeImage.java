// Stand-in for the VMAX ad SDK's native ad image (an ad service that can't be had): the image's URL.
package com.dorvero.android.ads.api;

public class NativeImage {
    private final String url;

    public NativeImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
