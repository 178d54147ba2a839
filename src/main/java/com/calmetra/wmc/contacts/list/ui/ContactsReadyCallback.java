package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.contacts.ContactManager;

import unnamed.ConfigListener;

/**
 * Callback that refreshes the selected items of the contacts list when notified by the contact manager.
 */
class ContactsReadyCallback implements ConfigListener {

    final ContactsListPagerFragment pagerFragment;

    ContactsReadyCallback(ContactsListPagerFragment pagerFragment) {
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void onContactsChanged() {
        // One reload, one refresh: the callback leaves the listeners first.
        ContactManager.getInstance().removeConfigListener(this);

        // The selected items are refreshed once the reload is done.
        pagerFragment.refreshSelectedItems();
    }
}
