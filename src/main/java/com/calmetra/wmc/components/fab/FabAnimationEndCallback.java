package com.calmetra.wmc.components.fab;

import unnamed.SizeChangeListener;
import unnamed.ViewEventListener;

/**
 * Size listener that expand hands to ViewMeasureObserver. Once the container reports a size, it
 * runs animateExpand with the stored listener and ignores the reported width and height.
 */
class FabAnimationEndCallback implements SizeChangeListener {
    final CustomFabContainer container;
    final ViewEventListener callback;

    FabAnimationEndCallback(CustomFabContainer container, ViewEventListener callback) {
        this.container = container;
        this.callback = callback;
    }

    @Override
    public void onSizeChanged(final int width, final int height) {
        container.animateExpand(callback);
    }
}
