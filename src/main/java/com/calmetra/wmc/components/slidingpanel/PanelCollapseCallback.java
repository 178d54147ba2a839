package com.calmetra.wmc.components.slidingpanel;

import unnamed.SizeChangeListener;

/**
 * A simple callback-like class that is used to process commands to the view tree whenever a
 * size change in a panel occurs for collapsing the panel.
 *
 */
class PanelCollapseCallback implements SizeChangeListener {
    private final SlidingPanel panel;

    /**
     * Default constructor.
     *
     * @param panel : Panel object to collapse.
     */
    PanelCollapseCallback(SlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // An origin of the full height passes the half-way test, so the panel slides to the
        // opposite end over 150 ms.
        panel.animateSliderTo(panel.sliderRoot.getHeight(), -1, 150);
    }
}
