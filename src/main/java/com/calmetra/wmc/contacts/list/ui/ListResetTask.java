package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable used to refresh the contacts subtitle and the select all item.
 */
class ListResetTask extends FragmentSafeRunnable {

    final ContactsListPagerFragment pagerFragment;

    ListResetTask(ContactsListPagerFragment pagerFragment, BaseFragment fragment) {
        super(fragment);
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void runOnFragment() {
        // Updates the contacts subtitle first, then the select-all item. Both read the pager's
        // state when the task runs.
        pagerFragment.updateContactsSubtitle();
        pagerFragment.updateSelectAllItem();
    }
}
