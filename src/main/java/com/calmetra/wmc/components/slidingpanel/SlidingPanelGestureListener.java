/*
 * Turns gesture detector callbacks into panel moves. A scroll drags the slider to the finger's Y.
 * Flings and taps set gestureHandled, so the touch listener's ACTION_UP and CANCEL handling does
 * not animate a second time.
 */
package com.calmetra.wmc.components.slidingpanel;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Sliding panel's gesture listener
 * 
 */
class SlidingPanelGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final SlidingPanel panel;

    /**
     * Default constructor.
     * 
     * @param panel : Panel to handle gestures.
     */
    SlidingPanelGestureListener(SlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Vertical speeds of 10 or less are ignored, which leaves ACTION_UP to settle a scroll.
        if (Math.abs(velocityY) > 10) {
            panel.gestureHandled = true;
            if (panel.isCollapsed()) {
                if (e1.getY() < e2.getY()) {
                    // With padding, picker size and minimum height not negative, half the height
                    // is at or past the collapsed threshold, so the panel slides to the opposite
                    // end; for example, height 400, picker 40 and no padding give a threshold of
                    // 180.
                    panel.animateSliderTo(panel.sliderRoot.getHeight() / 2, panel.slidePosition, 150);
                }
            } else {
                if (e1.getY() > e2.getY()) {
                    // The full height passes the expanded threshold, so this also slides to the
                    // opposite end.
                    panel.animateSliderTo(panel.sliderRoot.getHeight(), panel.slidePosition, 150);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        panel.scrolling = true;
        panel.setSliderScrollPosition(e2.getY());
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        panel.gestureHandled = true;
        if (panel.isCollapsed()) {
            panel.animateSliderTo(panel.sliderRoot.getHeight() / 2, panel.slidePosition, 150);
        } else {
            panel.animateSliderTo(panel.sliderRoot.getHeight(), panel.slidePosition, 150);
        }
        return false;
    }
}
