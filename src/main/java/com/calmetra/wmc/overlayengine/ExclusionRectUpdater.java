/*
 * Marks the whole overlay root as a system gesture exclusion area, so that edge swipes starting
 * over it reach the overlay instead of system navigation; the size is read when the runnable runs.
 */
package com.calmetra.wmc.overlayengine;

import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

class ExclusionRectUpdater implements Runnable {

    final OverlayView overlay;

    ExclusionRectUpdater(OverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        List<Rect> exclusionRect = Collections.singletonList(
                new Rect(0, 0, overlay.rootView.getWidth(), overlay.rootView.getHeight()));
        overlay.rootView.setSystemGestureExclusionRects(exclusionRect);
    }
}
