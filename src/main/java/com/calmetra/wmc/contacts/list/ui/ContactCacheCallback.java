/*
 * Rebuilds the contact list when the contact manager reports a change. On the first call it
 * unregisters itself, reads the cached contacts, turns them into ordered list items with extra
 * entries and headers, and hands the result to the fragment's handler.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.contacts.ContactManager;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.ConfigListener;
import unnamed.OnDoneListener;
import unnamed.UiLog;

class ContactCacheCallback implements ConfigListener {
    final ContactsRecyclerAdapter outer;
    final OnDoneListener listener;

    ContactCacheCallback(ContactsRecyclerAdapter outer, OnDoneListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onContactsChanged() {
        // The adapter's listener field is cleared before this callback unregisters, so later
        // changes no longer reach it.
        this.outer.listener = null;
        ContactManager.getInstance().removeAddressBookListener(this);
        Set cachedContacts = ContactManager.getInstance().getCachedContacts();
        UiLog.d("ContactsListAdapter", "getContactCacheLoadedCallback | onCacheLoaded | Cached Contacts Size = " + cachedContacts.size());
        this.outer.addAllContactsFromMode(cachedContacts);
        // Steps after this use only the selected contacts, not the whole cache; headers and the
        // index map are built last, after every insertion into items.
        Set contacts = this.outer.selectContacts(cachedContacts);
        this.outer.addUnknownNumbers(contacts);
        List items = this.outer.buildListItems(contacts);
        this.outer.assignSectionLetters(items);
        this.outer.addSpecialEntries(contacts, items);
        this.outer.addMyProfileAtTop(items);
        this.outer.addBotsEntry(items);
        HashMap indexMap = this.outer.addContactHeaders(items);
        // Building happens here, but applying the list to the adapter is deferred to a
        // ContactsLoadedTask posted to the fragment.
        this.outer.fragment.postToHandler(new ContactsLoadedTask(this, this.outer.fragment, items, indexMap));
    }
}
