/*
 * Stores the pager fragment alongside the BaseFragment handed to the FragmentSafeRunnable base.
 * When run, it calls nothing but the pager fragment's updateEmailsSubtitle.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable used to refresh the emails subtitle.
 */
class ListUpdateTask extends FragmentSafeRunnable {

    final ContactsListPagerFragment pagerFragment;

    ListUpdateTask(ContactsListPagerFragment pagerFragment, BaseFragment fragment) {
        super(fragment);
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void runOnFragment() {
        pagerFragment.updateEmailsSubtitle();
    }
}
