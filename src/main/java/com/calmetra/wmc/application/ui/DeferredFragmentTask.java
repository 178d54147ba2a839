/*
 * Runnable posted by the page-change listener once a page settles. It tells the LazyFragment that
 * it is settled, then removes itself from the activity's pending callbacks.
 */
package com.calmetra.wmc.application.ui;

import androidx.fragment.app.Fragment;

class DeferredFragmentTask implements Runnable {

    final Fragment fragment;
    final HomePageChangeListener pageListener;

    DeferredFragmentTask(HomePageChangeListener pageListener, Fragment fragment) {
        this.pageListener = pageListener;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((LazyFragment) fragment).onPageSettled();
        pageListener.activity.pendingCallbacks.remove(this);
    }
}
