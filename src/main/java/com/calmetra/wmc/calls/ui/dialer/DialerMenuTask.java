/*
 * Task that rebuilds the dialer's tab container by calling setTabContainerUIComponents on the
 * fragment when it runs.
 */
package com.calmetra.wmc.calls.ui.dialer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class DialerMenuTask extends FragmentSafeRunnable {

    final DialerFragment fragment;

    DialerMenuTask(DialerFragment fragment, BaseFragment dialerFragment) {
        super(dialerFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.setTabContainerUIComponents();
    }
}
