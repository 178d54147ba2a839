/*
 * Runnable that DebugServicesFragment.refresh() posts to redraw the settings list. It runs through
 * the FragmentSafeRunnable base, which wraps runOnFragment.
 */
package com.calmetra.wmc.debugtools.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * FragmentSafeRunnable used to refresh adapter contents
 */
class DebugAdapterRefresher extends FragmentSafeRunnable {
    final DebugServicesFragment fragment;

    DebugAdapterRefresher(DebugServicesFragment debugServicesFragment, BaseFragment baseFragment) {
        super(baseFragment);
        fragment = debugServicesFragment;
    }

    @Override
    public void runOnFragment() {
        // The adapter only exists once setupList has found a view, so it can still be null here.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
