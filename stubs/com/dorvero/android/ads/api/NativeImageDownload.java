// Stand-in for the VMAX ad SDK's image download entry (an ad service that can't be had): one image URL and the
// view and size it is shown at.
package com.dorvero.android.ads.api;

import android.widget.ImageView;

public class NativeImageDownload {
    final String url;
    final ImageView imageView;
    final int width;
    final int height;

    public NativeImageDownload(String url, ImageView imageView, int width, int height) {
        this.url = url;
        this.imageView = imageView;
        this.width = width;
        this.height = height;
    }
}
