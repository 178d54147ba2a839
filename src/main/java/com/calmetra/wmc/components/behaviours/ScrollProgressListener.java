package com.calmetra.wmc.components.behaviours;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Scroll listener to report the progress of the AppBarLayout scroll.
 */
public abstract class ScrollProgressListener implements AppBarLayout.OnOffsetChangedListener {

    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
        final int maxScroll = appBarLayout.getTotalScrollRange();
        // Math.abs makes the sign of the offset irrelevant. Example: verticalOffset = -150 with a range of 300
        // gives 0.5.
        final float percentage = maxScroll == 0 ? 0f : (float) Math.abs(verticalOffset) / (float) maxScroll;
        onProgress(percentage);
    }

    /**
     * This method will be notified of changes in scroll.
     *
     * @param progress The progress between 0 and 1
     */
    public abstract void onProgress(float progress);
}
