/*
 * Task that re-filters the dialer's search results with the phone number entered at the moment the
 * task runs, not the one entered when it was created.
 */
package com.calmetra.wmc.calls.ui.dialer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class DialerHistoryTask extends FragmentSafeRunnable {

    final DialerFragment fragment;

    DialerHistoryTask(DialerFragment fragment, BaseFragment dialerFragment) {
        super(dialerFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.filterDialedNumber(fragment.getPhoneNumber());
    }
}
