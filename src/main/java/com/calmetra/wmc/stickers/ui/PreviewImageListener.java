/*
 * Glide request listener that keeps its parent's logging and then places the loaded drawable into
 * the given ImageView itself.
 */
package com.calmetra.wmc.stickers.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

class PreviewImageListener extends GlideLoggingListener<String, Drawable> {

    final StickerAdapter adapter;
    final ImageView imageView;

    PreviewImageListener(StickerAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public boolean onResourceReady(Drawable itemToLoad, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        super.onResourceReady(itemToLoad, model, target, dataSource, isFirstResource);
        imageView.setImageDrawable(itemToLoad);
        // Returning true tells Glide the resource was handled, so Glide does not set it on the
        // target; the setImageDrawable call above is what shows the image.
        return true;
    }
}
