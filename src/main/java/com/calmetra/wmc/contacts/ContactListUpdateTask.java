/*
 * Writes the starred state of a list of contacts through the manager's store off the caller's
 * thread. Only a successful write invalidates a cache that is not ready and forces an address book
 * check, so listeners see the new stars.
 */
package com.calmetra.wmc.contacts;

import java.util.List;

import unnamed.BaseRunnable;

/**
 * Task used to update the starred state of a list of contacts
 */
class ContactListUpdateTask extends BaseRunnable {
    final ContactManagerImpl manager;
    final List contacts;

    ContactListUpdateTask(ContactManagerImpl contactManager, List starredContacts) {
        manager = contactManager;
        this.contacts = starredContacts;
    }

    @Override
    public void run() {
        boolean success = manager.store.setContactsStarred(contacts);
        // A failed write skips both the invalidation and the forced check, so nothing is
        // refreshed.
        if (success) {
            if (manager.cacheManager.isCacheNotReady()) {
                manager.cacheManager.invalidate();
            }
            manager.updater.forceCheck();
        }
    }
}
