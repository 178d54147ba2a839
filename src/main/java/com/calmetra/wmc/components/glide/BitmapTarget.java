/*
 * Glide target with a fixed requested width and height that hands the loaded bitmap to a listener
 * and reports a failed load by passing null.
 */
package com.calmetra.wmc.components.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

final class BitmapTarget extends CustomTarget<Bitmap> {
    final OnBitmapLoadedListener listener;

    BitmapTarget(int width, int height, OnBitmapLoadedListener listener) {
        super(width, height);
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        listener.onBitmapLoaded(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Listeners must accept null, which here means the load failed; the error drawable is not
        // passed on.
        listener.onBitmapLoaded(null);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // The listener got the bitmap already and keeps no reference to this target.
    }
}
