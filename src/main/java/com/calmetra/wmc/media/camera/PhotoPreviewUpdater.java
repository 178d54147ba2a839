/*
 * Shows the captured photo in the owner's image preview and hides the camera preview. It does
 * nothing unless both views exist and preview mode is on. The bitmap is decoded only once and is
 * read and shown while holding the owner's photoLock.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;

import com.calmetra.wmc.utils.BitmapUtils;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import unnamed.UiLog;

/**
 * A runnable that updates the preview bitmap and the UI
 *
 */
class PhotoPreviewUpdater implements Runnable {

    final CameraPhotoFragment owner;
    final String logTag;

    PhotoPreviewUpdater(CameraPhotoFragment owner, String tag) {
        this.owner = owner;
        logTag = tag;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {

        if (owner.previewContainer == null
            || owner.imagePreview == null
            || !owner.previewMode) {
            return;
        }

        synchronized (owner.photoLock) {

            // A decoded bitmap is cached on the owner, so later runs only reattach it.
            if (owner.photoBitmap == null) {
                // Use the same size for width and height to ensure that
                // the image is always centered
                int min = Math.min(owner.previewContainer.getWidth(), owner.previewContainer.getHeight());
                owner.photoBitmap = BitmapUtils.decodeBitmapWithOptions(
                    logTag,
                    min,
                    min,
                    BitmapUtils.getExifRotationDegrees(logTag));
                owner.imagePreview.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            }

            boolean rec = owner.photoBitmap.isRecycled();
            UiLog.errorMessage(owner.logTag, "DDDEBUG | updatePhotoPreview | isRecycled=" + rec);

            owner.imagePreview.setImage(owner.photoBitmap);
            owner.imagePreview.setVisibility(View.VISIBLE);
        }

        // Filters are reapplied outside the lock, after the image is set.
        owner.setupFilters();
        owner.previewContainer.setVisibility(View.GONE);

        // Ensure camera preview is properly updated
        owner.previewContainer.requestLayout();
        owner.previewContainer.invalidate();
    }
}
