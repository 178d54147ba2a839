package com.calmetra.wmc.contacts;

import unnamed.BaseRunnable;
import unnamed.BooleanPairListener;

/**
 * Task used to update the status of a contact
 */
class ContactStatusUpdateTask extends BaseRunnable {
    final ContactManagerImpl manager;
    /**
     * The requested state passed to setContactStatus.
     */
    final boolean rawUpdate;
    final long contactId;
    final String contactAddress;
    final BooleanPairListener callback;

    ContactStatusUpdateTask(ContactManagerImpl contactManager, boolean update, long contactId, String contactAddress, BooleanPairListener callback) {
        manager = contactManager;
        this.rawUpdate = update;
        this.contactId = contactId;
        this.contactAddress = contactAddress;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Try and set the contact status using the provider
        boolean success = manager.store.setContactStarred(rawUpdate, contactId, contactAddress);
        if (success) {
            // The cache is invalidated only when it is not ready. In both cases a forced check is
            // requested so the write is picked up.
            if (manager.cacheManager.isCacheNotReady()) {
                manager.cacheManager.invalidate();
            }
            manager.updater.forceCheck();
            // Notify the callback that the status of the contact has changed
            if (this.callback != null) {
                this.callback.onChanged(rawUpdate, true);
            }
        } else {
            // Report the unchanged status to the callback
            if (this.callback != null) {
                // On failure the callback gets the opposite of the requested state with false,
                // meaning the state is taken as unchanged.
                this.callback.onChanged(!rawUpdate, false);
            }
        }
    }
}
