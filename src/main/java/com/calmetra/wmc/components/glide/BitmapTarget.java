package com.calmetra.wmc.components.glide;

import android.graphics.Bitmap;

import unnamed.Ai;
import unnamed.pi;

final class BitmapTarget extends Ai<Bitmap> {

    final OnBitmapLoadedListener listener;

    BitmapTarget(int width, int height, OnBitmapLoadedListener listener) {
        super(width, height);
        this.listener = listener;
    }

    @Override
    public void a(Bitmap resource, pi<? super Bitmap> glideAnimation) {
        listener.onBitmapLoaded(resource);
    }
}
