/*
 * Scroll listener for the dialer list. When the user starts a touch scroll and the keypad button
 * is not visible, it slides the keypad container (vertically in portrait, horizontally otherwise)
 * and scales the keypad button in. onScroll does nothing.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;
import android.widget.AbsListView;

import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.ViewAnimationUtils;

class DialerScrollListener implements AbsListView.OnScrollListener {

    final DialerFragment fragment;

    DialerScrollListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven scroll reacts; fling and idle states are ignored.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // When the button is already visible, the animations are skipped, so repeated touch
            // scrolls do not replay them.
            if (fragment.keypadFab.getVisibility() != View.VISIBLE) {
                if (DeviceUtils.isPortrait()) {
                    ViewAnimationUtils.slideVertically(fragment.keypadContainer, true);
                }
                else {
                    ViewAnimationUtils.slideHorizontally(fragment.keypadContainer, true);
                }
                ViewAnimationUtils.scaleIn(fragment.keypadFab);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
