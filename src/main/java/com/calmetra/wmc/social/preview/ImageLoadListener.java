package com.calmetra.wmc.social.preview;

import android.view.View;

import com.calmetra.wmc.components.glide.GlideLoggingListener;

import unnamed.DataItem;
import unnamed.ImageTarget;

/**
 * Specific listener for loading Google images. Hides the progress view and sets up the
 * zoom when the image load is completed
 */
class ImageLoadListener extends GlideLoggingListener<String, DataItem> {

    final GoogleImagesImagePageFragment page;

    final View loadingView;

    ImageLoadListener(GoogleImagesImagePageFragment page, View loadingView) {
        this.page = page;
        this.loadingView = loadingView;
    }

    @Override
    public boolean onResourceReady(DataItem resource, String model, ImageTarget<DataItem> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);

        loadingView.setVisibility(View.GONE);
        // Zoom is set up only on success, so a failed load leaves the image without pinch to zoom.
        page.setupPhotoView();

        return false;
    }

    @Override
    public boolean onLoadFailed(Exception e, String model, ImageTarget<DataItem> target,
                                boolean isFirstResource) {
        super.onLoadFailed(e, model, target, isFirstResource);
        // The progress view is hidden on failure too, leaving the placeholder without a spinner.
        loadingView.setVisibility(View.GONE);
        return false;
    }
}
