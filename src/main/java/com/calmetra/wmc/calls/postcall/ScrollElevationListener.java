/*
 * Gives the toolbar elevation whenever the scroll view is away from the top and clears it at the
 * top.
 */
package com.calmetra.wmc.calls.postcall;

import androidx.core.widget.NestedScrollView;

/**
 * Updates the toolbar elevation depending on the scroll position.
 */
class ScrollElevationListener implements NestedScrollView.OnScrollChangeListener {

    final PostCallFragment activity;

    ScrollElevationListener(PostCallFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scroll events that arrive before the toolbar exists are ignored.
        if (activity.toolbar == null) {
            return;
        }
        // For example, a scrollY of 0 passes false and any positive offset passes true.
        activity.toolbar.setElevation(scrollY > 0);
    }
}
