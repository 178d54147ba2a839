/*
 * Glide listener for one image page. Whether the load succeeds or fails, it hides the page's
 * loading view. Only a successful load attaches pinch zoom, through setupPhotoView. Both callbacks
 * first pass the event to the logging superclass.
 */
package com.calmetra.wmc.social.preview;

import android.view.View;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.calmetra.wmc.components.glide.GlideLoggingListener;

/**
 * Specific listener for loading Google images. Hides the progress view and sets up the
 * zoom when the image load is completed
 */
class ImageLoadListener extends GlideLoggingListener<String, Drawable> {

    final GoogleImagesImagePageFragment page;

    final View loadingView;

    ImageLoadListener(GoogleImagesImagePageFragment page, View loadingView) {
        this.page = page;
        this.loadingView = loadingView;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource isFromMemoryCache, boolean isFirstResource) {
        super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);

        loadingView.setVisibility(View.GONE);
        // Builds the zoom attacher on the page's image view only once a drawable has arrived.
        page.setupPhotoView();

        // Returning false lets Glide set the resource on the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                boolean isFirstResource) {
        super.onLoadFailed(e, model, target, isFirstResource);
        // No attacher is made on failure, so resetZoom on that page does nothing.
        loadingView.setVisibility(View.GONE);
        return false;
    }
}
