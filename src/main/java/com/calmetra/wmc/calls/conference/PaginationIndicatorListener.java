package com.calmetra.wmc.calls.conference;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.galsavik.join.R;

/** Page change listener that highlights the page indicator of the selected page */
class PaginationIndicatorListener implements ViewPager.OnPageChangeListener {
    /**
     * Read at callback time for the adapter and the root view, so the fragment's view must still
     * exist when a page change arrives.
     */
    final ConferenceParticipantsFragment2 fragment;

    PaginationIndicatorListener(ConferenceParticipantsFragment2 fragment) {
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
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // With one page or none, updatePageIndicators leaves the container empty, so there are no
        // dots to update.
        if (fragment.adapter.getCount() <= 1) return;
        LinearLayout mViewPagerIndicatorContainer =
                (LinearLayout)
                        fragment.getView().findViewById(R.id.ll_position_container);
        for (int i = 0; i < mViewPagerIndicatorContainer.getChildCount(); i++) {
            View child = mViewPagerIndicatorContainer.getChildAt(i);
            // Stops at the first untagged child. Dots added by updatePageIndicators always carry
            // an Integer page index, which the cast below requires.
            if (child == null || child.getTag() == null) break;
            // Exactly one dot becomes active. With 3 pages and position 1, dot 1 is active and
            // dots 0 and 2 are normal.
            if ((int) child.getTag() == position) {
                ((ImageView) child)
                        .setImageResource(R.drawable.joyn_wit_white_ic_pagination_active);
            } else {
                ((ImageView) child)
                        .setImageResource(R.drawable.joyn_wit_white_ic_pagination_normal);
            }
        }
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user begins dragging, when the pager is
     * automatically settling to the current page, or when it is fully stopped/idle.
     *
     * @param state The new scroll state. SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
