package com.calmetra.wmc.chatbots.store.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.dortatra.wcl.COMLibApp;

import java.lang.reflect.Field;

import unnamed.ViewDefaults;
import unnamed.UiLog;

/**
 * View pager that scrolls to the next page automatically after a given time interval.
 *
 */
public class StoreFeaturedViewPager extends ViewPager {

    private Runnable autoScrollRunnable;

    public StoreFeaturedViewPager(Context context) {
        super(context);
        initAutoScroll();
    }

    public StoreFeaturedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoScroll();
    }

    private void initAutoScroll() {
        // In the layout editor no runnable or scroller is set up.
        if (isInEditMode()) {
            return;
        }

        //set auto page scroll
        autoScrollRunnable = new FeaturedPageAdvancer(this);
        setFixedDurationScroller();
    }

    /**
     * Set a FixedDurationScroller to the ViewPager to smoothly scroll the ViewPager
     */
    private void setFixedDurationScroller() {
        try {
            // Replaces the pager's private scroller field by reflection. If the field cannot be
            // found or set, the error is logged and the default scroller stays in use.
            Field scroller = ViewPager.class.getDeclaredField("n");
            scroller.setAccessible(true);
            scroller.set(this, new FixedDurationScroller(getContext()));
        } catch (Exception e) {
            UiLog.errorMessage("StoreFeaturedViewPager", "setAutoPageScroll. " + e);
        }
    }

    /**
     * Scroller subclass that scrolls with a fixed duration period.
     */
    private static class FixedDurationScroller extends Scroller {

        //animation duration, taken from the system's long animation time
        private final int duration = COMLibApp.getContext().getResources().getInteger(android.R.integer.config_longAnimTime);

        FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int used_duration) {
            // Ignores the requested duration. Every page change, whether automatic or from a
            // swipe, takes the system's long animation time.
            super.startScroll(startX, startY, dx, dy, duration);
        }

    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        //reset time between pages while moving, and restart it once the page has settled
        removeCallbacks(autoScrollRunnable);

        if (positionOffsetPixels != 0) {
            return;
        }

        int autoScroll = ViewDefaults.UNSET_SIZE;
        // A delay of 0 or less turns off auto scrolling.
        if (autoScroll > 0) {
            postDelayed(autoScrollRunnable, autoScroll);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        int autoScroll = ViewDefaults.UNSET_SIZE;
        if (autoScroll > 0) {
            postDelayed(autoScrollRunnable, autoScroll);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callback here keeps it from firing after the pager leaves the window.
        removeCallbacks(autoScrollRunnable);
    }

}
