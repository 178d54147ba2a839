/*
 * Reads the contact list data type from the pager fragment only when the task runs, not when it is
 * built. It passes that type to refreshSubtitleForMode, so any type change made before the run is
 * picked up.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable used to refresh the subtitle for the current list mode.
 */
class CursorLoadTask extends FragmentSafeRunnable {

    final ContactsListPagerFragment pagerFragment;

    CursorLoadTask(ContactsListPagerFragment pagerFragment, BaseFragment fragment) {
        super(fragment);
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void runOnFragment() {
        pagerFragment.refreshSubtitleForMode(pagerFragment.contactListData.getType());
    }
}
