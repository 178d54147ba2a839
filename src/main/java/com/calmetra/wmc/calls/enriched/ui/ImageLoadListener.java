/*
 * Passes the outcome of the map image request back to the enriched call screen. It sends the
 * coordinates held by the owning map callback, plus true when the image loaded and false when it
 * failed.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Callback for the result of loading the location map image.
 */
class ImageLoadListener implements RequestListener<Drawable> {

    final LocationMapCallback owner;

    ImageLoadListener(LocationMapCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        owner.screen.applyLocation(owner.latitude, owner.longitude, false);
        // Returning false lets Glide go on with its own handling of the target after this listener
        // has run.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        owner.screen.applyLocation(owner.latitude, owner.longitude, true);
        // Returning false here also leaves it to Glide to set the loaded drawable on the view.
        return false;
    }
}
