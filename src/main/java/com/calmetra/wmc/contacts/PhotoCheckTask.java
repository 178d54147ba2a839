package com.calmetra.wmc.contacts;

import unnamed.BaseRunnable;
import unnamed.ContactPhotoExecutor;

/**
 * Initial check for the state of photos at time of manager creation
 */
class PhotoCheckTask extends BaseRunnable {
    final AddressBookListener manager;

    PhotoCheckTask(AddressBookListener addressBookListener) {
        manager = addressBookListener;
    }

    /**
     * Loads the photo ID baseline before any check. Against the initial empty map, every current
     * contact would count as changed. A completion listener is added on every run.
     */
    @Override
    public void run() {
        // Fetch current photo ID values as the base of all comparisons
        manager.contactPhotoVersions = manager.contactsCache.getContactPhotoIdsById();
        // Start photo check if there were pending changes
        if (manager.photoChangesPending) {
            manager.checkForPhotoChanges();
        }
        // Re-check pending changes once the photo executor finishes its task
        ContactPhotoExecutor.getInstance().addListener(new PhotoCheckCallback(this));
    }
}
