package com.calmetra.wmc.components.slidingpanel;

/**
 * Listener interface to receive notifications about the sliding panel's state.
 * 
 */
public interface SliderUpdateListener {
    /**
     * Notification that an animation ended while the panel is not collapsed.
     *
     * @param originPosition : position of the view when the animation started
     * @param finalPosition : position of the view after animation ends
     */
    void onSliderExpanded(float originPosition, float finalPosition);

    /**
     * Notification that an animation ended while the panel is collapsed.
     *
     * @param originPosition : position of the view when the animation started
     * @param finalPosition : position of the view after animation ends
     */
    void onSliderCollapsed(float originPosition, float finalPosition);

    /**
     * Notification that the view is scrolling.
     * 
     * @param position : position of the view after scrolling
     */
    void onSliderPositionChanged(float position);
}
