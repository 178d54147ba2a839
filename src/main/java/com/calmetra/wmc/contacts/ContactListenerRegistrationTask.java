/*
 * Records a contact's current hash in AddressBookListener.knownContactHashes, the baseline that
 * checkContactChanges later compares against to report updates or deletions.
 */
package com.calmetra.wmc.contacts;

import unnamed.BaseRunnable;
import unnamed.Contact;
import unnamed.ContactKey;

/**
 * Stores the current hash of a contact so that later changes can be detected
 */
class ContactListenerRegistrationTask extends BaseRunnable {
    final AddressBookListener manager;
    final ContactKey contactRef;

    ContactListenerRegistrationTask(AddressBookListener addressBookListener, ContactKey contactRef) {
        manager = addressBookListener;
        this.contactRef = contactRef;
    }

    @Override
    public void run() {
        Contact c = manager.contactsCache.getContactByLookupKey(contactRef.getContactId(), contactRef.getLookupKey());
        // When the lookup finds nothing, no baseline is stored, so checkContactChanges never
        // examines that key until a later registration succeeds.
        if (c != null) {
            manager.knownContactHashes.put(contactRef, c.hashCode());
        }
    }
}
