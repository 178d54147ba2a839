package com.calmetra.wmc.components.slidingpanel;

import unnamed.SizeChangeListener;

/**
 * A simple callback-like class that is used to process commands to the view tree whenever a
 * size change in a panel occurs for expanding the panel.
 *
 */
class PanelExpandCallback implements SizeChangeListener {
    final private SlidingPanel panel;

    /**
     * Default constructor.
     *
     * @param panel : Panel object to expand.
     */
    PanelExpandCallback(SlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Zero duration: the full-height origin fails the snap-back test, so the panel jumps
        // straight to the opposite end.
        panel.animateSliderTo(panel.sliderRoot.getHeight(), -1, 0);
    }
}
