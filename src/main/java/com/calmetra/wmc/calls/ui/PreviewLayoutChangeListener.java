package com.calmetra.wmc.calls.ui;

import android.view.View;

import android.graphics.Insets;

/**
 * Applies the gesture exclusion of the call preview once the preview has been measured, and then
 * stops listening.
 */
class PreviewLayoutChangeListener implements View.OnLayoutChangeListener {
    final CallFragment fragment;
    final Insets insets;

    PreviewLayoutChangeListener(CallFragment fragment, Insets insets) {
        this.fragment = fragment;
        this.insets = insets;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v.getWidth() == 0 && v.getHeight() == 0) {
            return;
        }
        v.removeOnLayoutChangeListener(this);
        fragment.updateGestureExclusion(insets);
    }
}
