package com.calmetra.wmc.contacts;

import java.util.Set;

import unnamed.ConfigListener;
import unnamed.Contact;
import unnamed.ResultListener;

/**
 * Processes the callback for completion of a contact lookup stage
 */
class ContactLookupListener implements ConfigListener {
    final ContactManagerImpl manager;
    final String contactAddress;
    final ResultListener callback;

    ContactLookupListener(ContactManagerImpl contactManager, String contactAddress, ResultListener resultListener) {
        this.manager = contactManager;
        this.contactAddress = contactAddress;
        this.callback = resultListener;
    }

    /**
     * Handles one reload only. It reports the first contact in the set for the address, so set
     * order decides which one when several match, and null when none do.
     */
    @Override
    public void onContactsChanged() {
        // Remove the listener after status has been updated
        manager.cacheManager.removeListenerFromCache(this);

        final Set<Contact> contactsFromCache = manager.cacheManager.getContactsByKeyName(contactAddress);
        if (callback != null) {
            // Check to see if the contact data was actually fetched
            if (contactsFromCache != null && !contactsFromCache.isEmpty()) {
                final Contact contactObj = contactsFromCache.iterator().next();
                callback.onResult(contactObj);
            } else {
                // Alert the listener that we couldn't find any information
                callback.onResult(null);
            }
        }
    }
}
