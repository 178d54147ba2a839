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
        ContactManager.getInstance().addConfigListener(this);

        // The selected items are refreshed on every config change notification.
        pagerFragment.refreshSelectedItems2();
    }
}
