package com.calmetra.wmc.chatbots.store.ui.components;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Runnable that forces the featured pager fragments to advance to the next page
 */
class FeaturedPageAdvancer implements Runnable {

    final StoreFeaturedViewPager pager;

    FeaturedPageAdvancer(StoreFeaturedViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        // The pager must have an adapter set before this runs.
        final PagerAdapter adapter = pager.getAdapter();
        int newItem = pager.getCurrentItem() + 1;
        // Check if we've reached the last page
        if (adapter.getCount() == newItem) {
            // If we have, go back to first page
            newItem = 0;
        }
        // Advance to the next featured
        pager.setCurrentItem(newItem, true);
    }
}
