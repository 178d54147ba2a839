/*
 * Keeps a pager fragment reference separate from the BaseFragment given to the
 * FragmentSafeRunnable base. When run, it delegates only to the pager fragment's
 * updateSelectAllItem.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable used to update the select all item.
 */
class ListReloadTask extends FragmentSafeRunnable {

    final ContactsListPagerFragment pagerFragment;

    ListReloadTask(ContactsListPagerFragment pagerFragment, BaseFragment fragment) {
        super(fragment);
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void runOnFragment() {
        pagerFragment.updateSelectAllItem();
    }
}
