/*
 * Keeps the pager fragment apart from the BaseFragment passed to the FragmentSafeRunnable base.
 * When run, it performs only the pager fragment's numbers subtitle update, exactly as
 * CapsRefreshTask does.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable used to refresh the numbers subtitle.
 */
class ContactsRefreshTask extends FragmentSafeRunnable {

    final ContactsListPagerFragment pagerFragment;

    ContactsRefreshTask(ContactsListPagerFragment pagerFragment, BaseFragment fragment) {
        super(fragment);
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void runOnFragment() {
        pagerFragment.updateNumbersSubtitle();
    }
}
