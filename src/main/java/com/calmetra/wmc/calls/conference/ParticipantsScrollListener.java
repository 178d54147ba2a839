package com.calmetra.wmc.calls.conference;

import androidx.viewpager.widget.ViewPager;

/** Pagination Page Change listener to request disallow intercept touch event by the parent view */
class ParticipantsScrollListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * Read on every scroll callback, so pager must be set and attached to a parent. The request is
     * repeated on each callback because a parent clears it when a new touch gesture starts.
     */
    final ConferenceParticipantsFragment2 fragment;

    ParticipantsScrollListener(ConferenceParticipantsFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part of a programmatically initiated
     * smooth scroll or a user initiated touch scroll. Position's value represents the page number and positionOffset
     * is a value from [0, 1) that represents how much the current page has been scrolled by. The positionOffsetPixels
     * value represents the distance in pixels that the page has been scrolled from its left bound.
     *
     * @param position Position index of the first page currently being displayed. Page position+1 will be
     *     visible if positionOffset is nonzero.
     * @param positionOffset Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Not allow parent view to intercept the touch events
        fragment.pager.getParent().requestDisallowInterceptTouchEvent(true);
    }
}
