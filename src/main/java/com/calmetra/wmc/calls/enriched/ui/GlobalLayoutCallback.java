/*
 * Waits until the fragment's photo view has a nonzero size before loading the call photo, so the
 * load sees real dimensions.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.ViewTreeObserver;

import com.calmetra.wmc.utils.CompatibilityUtils;

class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {

    final EnrichedCallFragment fragment;

    final String subject;

    final boolean forceUpdate;

    GlobalLayoutCallback(EnrichedCallFragment fragment, String subject, boolean forceUpdate) {
        this.fragment = fragment;
        this.subject = subject;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes with zero width or height keep the listener attached; it is removed before
        // loading so the photo loads only once.
        if (fragment.photoView.getHeight() == 0 || fragment.photoView.getWidth() == 0) {
            return;
        }
        CompatibilityUtils.removeGlobalLayoutListener(fragment.photoView.getViewTreeObserver(), this);
        fragment.loadCallPhoto(subject, forceUpdate);
    }
}
