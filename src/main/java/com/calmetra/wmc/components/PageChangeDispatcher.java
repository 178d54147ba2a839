/*
 * Fans out each ViewPager page-change event to the listeners in the custom pager's
 * pageChangeListeners collection, in iteration order. All three callbacks walk the collection with
 * an explicit iterator so that null entries found along the way can be removed in place. The
 * collection's iterator must therefore support remove.
 */
package com.calmetra.wmc.components;

import androidx.viewpager.widget.ViewPager;

import java.util.Iterator;

class PageChangeDispatcher implements ViewPager.OnPageChangeListener {

    final CustomViewPager viewPager;

    PageChangeDispatcher(CustomViewPager viewPager) {
        super();
        this.viewPager = viewPager;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {
        Iterator iterator = viewPager.pageChangeListeners.iterator();
        ViewPager.OnPageChangeListener listener = null;
        while (iterator.hasNext() ) {
            listener = (ViewPager.OnPageChangeListener) iterator.next();
            // Removing through the iterator allows pruning during traversal; removing from the
            // collection directly here could throw ConcurrentModificationException.
            if (listener != null) {
                listener
                        .onPageScrolled(position, positionOffset, positionOffsetPixels);
            } else {
                iterator.remove();
            }
        }
    }

    @Override
    public void onPageSelected(final int position) {
        Iterator localIterator = viewPager.pageChangeListeners.iterator();
        ViewPager.OnPageChangeListener listener = null;
        while (localIterator.hasNext() ) {
            listener = (ViewPager.OnPageChangeListener) localIterator.next();

            if (listener != null) {
                listener.onPageSelected(position);
            } else {
                localIterator.remove();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int position) {
        // Despite its name, this parameter carries the scroll state the pager reports.
        Iterator iterator = viewPager.pageChangeListeners.iterator();
        ViewPager.OnPageChangeListener listener = null;
        while (iterator.hasNext() ) {
            listener = (ViewPager.OnPageChangeListener) iterator.next();
            if (listener != null) {
                listener.onPageScrollStateChanged(position);
            } else {
                iterator.remove();
            }
        }
    }
}
