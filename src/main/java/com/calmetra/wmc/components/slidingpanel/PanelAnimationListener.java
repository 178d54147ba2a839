package com.calmetra.wmc.components.slidingpanel;

import android.view.animation.Animation;

/**
 * Animation listener used to apply transformations and rebuild the view tree.
 *
 */
class PanelAnimationListener implements Animation.AnimationListener {
    private final SlidingPanel panel;
    private final float endY;
    private final float startY;

    /**
     * Default constructor.
     *
     * @param panel : Panel view to animate.
     * @param startY : Start Y position.
     * @param endY : End Y position.
     */
    PanelAnimationListener(SlidingPanel panel, float startY, float endY) {
        this.panel = panel;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.bodyLeft = panel.sliderRoot.getLeft();
        // The bounds follow slidePosition, truncated to int, so onLayout keeps the panel at the
        // animated spot.
        panel.bodyTop = (int) panel.slidePosition;
        panel.bodyRight = panel.sliderRoot.getWidth();
        panel.bodyBottom = (int) panel.slidePosition + panel.sliderRoot.getHeight();

        panel.sliderRoot.layout(panel.bodyLeft, panel.bodyTop, panel.bodyRight, panel.bodyBottom);

        if (panel.updateListener != null) {
            // Checked after the re-layout. Ending with the top at 0 reports collapsed; anything
            // else reports expanded.
            if (panel.isCollapsed()) {
                panel.updateListener.onSliderCollapsed(startY, endY);
            } else {
                panel.updateListener.onSliderExpanded(startY, endY);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
