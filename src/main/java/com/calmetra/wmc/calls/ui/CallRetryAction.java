/*
 * Rebuilds the call fragment's screen. It sets up the UI components, removes any shared sketch and
 * map fragment, and then reattaches the view click listener.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CallRetryAction extends FragmentSafeRunnable {
    final CallFragment fragment;

    CallRetryAction(CallFragment callFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = callFragment;
    }

    @Override
    public void runOnFragment() {
        this.fragment.setUIComponents();
        this.fragment.removeSharedSketchAndMapFragment();
        this.fragment.setViewClickListener();
    }
}
