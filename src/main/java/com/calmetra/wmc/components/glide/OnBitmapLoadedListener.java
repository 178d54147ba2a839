/*
 * Receives the loaded bitmap, or null when loadBitmapAsync got an empty URI.
 */
package com.calmetra.wmc.components.glide;

import android.graphics.Bitmap;

public interface OnBitmapLoadedListener {
    void onBitmapLoaded(Bitmap bitmap);
}
