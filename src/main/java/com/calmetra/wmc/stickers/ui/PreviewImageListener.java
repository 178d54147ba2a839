package com.calmetra.wmc.stickers.ui;

import android.widget.ImageView;

import com.calmetra.wmc.components.glide.GlideLoggingListener;

import unnamed.DataItem;
import unnamed.Target;

/**
 * Puts the loaded drawable on its image view directly.
 */
class PreviewImageListener extends GlideLoggingListener<String, DataItem> {

    final StickerAdapter adapter;
    final ImageView imageView;

    PreviewImageListener(StickerAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public boolean onResourceReady(DataItem itemToLoad, String model, Target<DataItem> target,
                              boolean isFirstResource, boolean isFromMemoryCache) {
        super.onResourceReady(itemToLoad, model, target, isFirstResource, isFromMemoryCache);
        imageView.setImageDrawable(itemToLoad);
        // Returning true tells Glide that this listener already handled the resource, so the
        // target is not set again.
        return true;
    }
}
