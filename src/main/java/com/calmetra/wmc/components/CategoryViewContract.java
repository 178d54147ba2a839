package com.calmetra.wmc.components;

import androidx.viewpager.widget.ViewPager;

/**
 * A view that shows the categories of a paged grid and follows its pager: it marks the category
 * of the current page and moves the pager when a category is picked.
 */
public interface CategoryViewContract extends ViewPager.OnPageChangeListener {
    /**
     * Binds the view to the pager it follows.
     */
    void setViewPager(ViewPager viewPager);

    /**
     * Shows the given page in the pager and marks its category.
     */
    void setCurrentItem(int item);
}
