/*
 * Stores the list fragment, while the BaseFragment goes to the FragmentSafeRunnable base
 * constructor. When run, it performs a single call to clearSelection on the list fragment.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable that clears the selection of the contacts list.
 */
class PageRefreshTask extends FragmentSafeRunnable {

    final ContactsListFragment listFragment;

    PageRefreshTask(ContactsListFragment listFragment, BaseFragment fragment) {
        super(fragment);
        this.listFragment = listFragment;
    }

    @Override
    public void runOnFragment() {
        listFragment.clearSelection();
    }
}
