/*
 * Task that looks up the account whose id is stored in the fragment's selectedTabAccount and
 * passes it to getTabLayoutForAccount. The id is read when the task runs.
 */
package com.calmetra.wmc.calls.ui.dialer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class DialerSelectTask extends FragmentSafeRunnable {

    final DialerFragment fragment;

    DialerSelectTask(DialerFragment fragment, BaseFragment dialerFragment) {
        super(dialerFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.getTabLayoutForAccount(AccountManager.getInstance().getAccountById(fragment.selectedTabAccount));
    }
}
