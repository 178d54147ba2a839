/*
 * Keeps the home tabs and toolbar in step with a ViewPager. When a page comes to rest, it
 * schedules a deferred task for the current lazy tab. On selection, it schedules a toolbar reset,
 * deselects the tab the tab layout still marks as current, and runs the new tab's onTabSelected.
 * Delayed tasks are posted on the toolbar after 300 ms and also added to the activity's
 * pendingCallbacks.
 */
package com.calmetra.wmc.application.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.join.R;
import com.calmetra.wmc.components.toolbar.CustomToolbar;

/**
 * Implementation of the {@link ViewPager.OnPageChangeListener} able to
 * modify the settings in the toolbar and notify fragments that are pre-fetched,
 * fetched or selected.
 */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeActivity activity;

    HomePageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A non-zero pixel offset means the page is still moving, so work is done only when it
        // rests exactly on a page.
        if (positionOffsetPixels != 0) {
            return;
        }

        Fragment fragment = activity.getTabFragment(activity.viewPager.getCurrentItem());
        if (fragment != null && fragment.isAdded() && fragment instanceof LazyFragment) {
            DeferredFragmentTask task = new DeferredFragmentTask(this, fragment);
            CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
            toolbar.postDelayed(task, 300L);
            activity.pendingCallbacks.add(task);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // If fragment at this position is already fetched, then call for onTabSelected.
        Runnable tabSelectRunnable = null;
        Fragment newTabFragment = activity.getTabFragment(position);

        if (newTabFragment != null && newTabFragment.isAdded() && newTabFragment instanceof LazyFragment) {
            // The toolbar is reset only on a real tab change. previousSelectedTab is updated at
            // the end of this method.
            if (activity.previousSelectedTab != position) {
                CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
                ToolbarResetTask task = new ToolbarResetTask(this, toolbar, newTabFragment);
                toolbar.postDelayed(task, 300L);
                activity.pendingCallbacks.add(task);
            }
            tabSelectRunnable = () -> {
                ((LazyFragment) newTabFragment).onTabSelected();
                activity.registerNotificationHandler();
            };
        }

        // Clamp the current tab position to the last page.
        int tabPosition = activity.tabLayout.getCurrentTabPosition() <= activity.viewPager.getAdapter().getCount() - 1 ?
                activity.tabLayout.getCurrentTabPosition() :
                activity.viewPager.getAdapter().getCount() - 1;
        // tabPosition is the tab layout's current position clamped to the last page. For example,
        // with 3 pages and position 5 it becomes 2, which keeps getTabFragment in range.
        Fragment tabFragment = activity.getTabFragment(tabPosition);
        if (tabFragment != null && tabFragment.isAdded() && tabFragment instanceof LazyFragment) {
            // The tab layout has not switched yet, so this is the previously shown tab. It is
            // deselected only when it differs from the new one.
            if (tabPosition != position) {
                ((LazyFragment) tabFragment).onTabDeselected(null);
            }
            ((LazyFragment) tabFragment).runSafely(tabSelectRunnable);
        } else if (tabSelectRunnable != null) {
            tabSelectRunnable.run();
        }

        // The tab layout and previousSelectedTab are updated only after the old tab has been found
        // and deselected.
        activity.tabLayout.setCurrentTab(position);
        activity.previousSelectedTab = position;

        activity.showTabDialog(activity.tabLayout.getCurrentTabTag());
    }
}
