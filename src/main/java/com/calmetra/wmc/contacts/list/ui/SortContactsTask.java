/*
 * Keeps its own pager fragment reference besides the BaseFragment passed to the
 * FragmentSafeRunnable base. When run, it only calls the pager fragment's updateToolbarTitle.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable used to update the toolbar title.
 */
class SortContactsTask extends FragmentSafeRunnable {

    final ContactsListPagerFragment pagerFragment;

    SortContactsTask(ContactsListPagerFragment pagerFragment, BaseFragment fragment) {
        super(fragment);
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void runOnFragment() {
        pagerFragment.updateToolbarTitle();
    }
}
