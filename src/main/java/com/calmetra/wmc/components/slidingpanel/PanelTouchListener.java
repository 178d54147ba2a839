/*
 * Feeds each touch on the slider to the panel's gesture detector first, then reads the shared
 * flags on SlidingPanel to decide whether a cancelled or lifted touch still needs its own settle
 * animation. A fling or tap reported by the detector sets gestureHandled, and a scroll sets
 * scrolling, before the switch reads them.
 */
package com.calmetra.wmc.components.slidingpanel;

import android.view.MotionEvent;
import android.view.View;

import unnamed.MotionEvents;

/**
 * A {@link android.view.View.OnTouchListener} implementation
 * used to catch touch events on a sliding panel object.
 *
 */
class PanelTouchListener implements View.OnTouchListener {
    private final SlidingPanel panel;

    /**
     * Default constructor.
     *
     * @param panel : Panel view to handle touches.
     */
    PanelTouchListener(SlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        panel.gestureDetector.onTouchEvent(event);

        switch (MotionEvents.getActionMasked(event)) {
            case MotionEvent.ACTION_CANCEL: {
                if (!panel.gestureHandled) {
                    // When no fling or tap took over, this animates back using touchStartY as the
                    // start position.
                    panel.animateSliderTo(event.getY(), panel.touchStartY, 150);
                }

                panel.scrolling = false;
                panel.gestureHandled = false;
                panel.touching = false;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                int y = (int) event.getY();
                panel.touchStartY = y;
                // While touching is true, animateSliderTo skips its snap-back branches; a move,
                // cancel or up clears it.
                panel.touching = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                panel.touching = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!panel.gestureHandled) {
                    if (panel.scrolling) {
                        // Only a scroll with no fling or tap settles here, starting from the last
                        // clamped slidePosition.
                        panel.animateSliderTo(event.getY(), panel.slidePosition, 150);
                    }
                }
                panel.scrolling = false;
                panel.gestureHandled = false;
                panel.touching = false;
                break;
            }
            default:
                panel.touching = false;
                // Other actions are left unconsumed, while the actions handled above return true.
                return false;
        }
        return true;
    }
}
