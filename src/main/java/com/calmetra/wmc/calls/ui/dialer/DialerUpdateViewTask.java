/*
 * Task that only calls updateButtonsState on the dialer fragment. The fragment passed as
 * BaseFragment goes to the FragmentSafeRunnable superclass.
 */
package com.calmetra.wmc.calls.ui.dialer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class DialerUpdateViewTask extends FragmentSafeRunnable {

    final DialerFragment fragment;

    DialerUpdateViewTask(DialerFragment dialerFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = dialerFragment;
    }

    @Override
    public void runOnFragment() {
        fragment.updateButtonsState();
    }
}
