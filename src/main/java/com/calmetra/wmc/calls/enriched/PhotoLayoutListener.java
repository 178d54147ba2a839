package com.calmetra.wmc.calls.enriched;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.calmetra.wmc.components.OverlayImageView;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.EnrichedCallData;

/**
 * Photo layout listener
 */
final class PhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    // Loader
    final EnrichedCallData loader;
    // Scale type
    final ImageView.ScaleType scaleType;
    // Views
    final OverlayImageView view;
    // Animate
    final boolean animated;

    /**
     * Constructor
     *
     * @param view      Image view reference
     * @param scaleType Scale type
     * @param animate   True if should animate, False otherwise
     * @param loader    Call composer data loader
     */
    PhotoLayoutListener(OverlayImageView view, ImageView.ScaleType scaleType, boolean animate,
                        EnrichedCallData loader) {
        this.view = view;
        this.scaleType = scaleType;
        this.animated = animate;
        this.loader = loader;
    }

    @Override
    public void onGlobalLayout() {
        // Global layout can fire before the view has a size. The image is applied only once width
        // and height are both non-zero. The listener removes itself first, so the image is applied
        // once.
        if (view.getHeight() != 0 && view.getWidth() != 0) {
            CompatibilityUtils.removeGlobalLayoutListener(view.getViewTreeObserver(), this);
            EnrichedCallUtils.applyEnrichedCallImage(view, scaleType, animated, loader);
        }
    }
}
