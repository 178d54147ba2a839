/*
 * Turns a size-change notification into a collapse: whatever the new width and height, the
 * container collapses, with the stored event listener passed as the target.
 */
package com.calmetra.wmc.components.fab;

import unnamed.SizeChangeListener;
import unnamed.ViewEventListener;

/**
 * Helper class implementing {@link SizeChangeListener}
 * utilized in {@link CustomFabContainer}.
 *
 */
class FabRemovalCallback implements SizeChangeListener {

    final CustomFabContainer container;

    final ViewEventListener target;

    FabRemovalCallback(CustomFabContainer container,
            ViewEventListener target) {
        this.container = container;
        this.target = target;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        container.collapse(target);
    }
}
