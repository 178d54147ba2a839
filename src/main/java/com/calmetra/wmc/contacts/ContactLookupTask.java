/*
 * Loads one contact from the manager's store by id and lookup key, writes the result into the
 * cache under that id, then hands it to the callback.
 */
package com.calmetra.wmc.contacts;

import unnamed.BaseRunnable;
import unnamed.Contact;
import unnamed.ResultListener;

/**
 * Looks up a contact, caches it and reports it to the callback
 */
class ContactLookupTask extends BaseRunnable {
    final ContactManagerImpl manager;
    final long contactId;
    final String contactAddress;
    final ResultListener callback;

    ContactLookupTask(ContactManagerImpl contactManager, long contactId, String contactAddress, ResultListener callback) {
        manager = contactManager;
        this.contactId = contactId;
        this.contactAddress = contactAddress;
        this.callback = callback;
    }

    @Override
    public void run() {
        Contact c = manager.store.getContactByLookupKey(contactId, contactAddress);
        // A null result from the store is passed on unchanged to both the cache and the callback.
        manager.cacheManager.updateContact(contactId, c);
        callback.onResult(c);
    }
}
