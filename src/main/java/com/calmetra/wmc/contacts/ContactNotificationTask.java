/*
 * Sets or clears a contact's custom ringtone through the manager's store off the caller's thread.
 * It then mirrors the ringtone into the contact's notification channel and invalidates a cache
 * that is not ready. The optional callback hears completion whether or not the write succeeded.
 */
package com.calmetra.wmc.contacts;

import android.net.Uri;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.notifications.NotificationChannelUtils;

import unnamed.BaseRunnable;
import unnamed.CompletionCallback;

/**
 * Task used to update the ringtone of a contact
 */
class ContactNotificationTask extends BaseRunnable {
    final ContactManagerImpl manager;
    final Uri uri;
    final long contactId;
    final String contactAddress;
    final CompletionCallback callback;

    ContactNotificationTask(ContactManagerImpl contactManager, Uri uri, long contactId, String contactAddress, CompletionCallback callback) {
        manager = contactManager;
        this.uri = uri;
        this.contactId = contactId;
        this.contactAddress = contactAddress;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success = manager.store.setContactRingtone(uri, contactId, contactAddress);
        if (success) {
            // The channel is changed only after the store accepted the new value, which keeps the
            // two in step.
            NotificationChannelUtils.updateContactRingtone(COMLibApp.getContext(), contactId, uri);

            if (manager.cacheManager.isCacheNotReady()) {
                manager.cacheManager.invalidate();
            }
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            // A failed write still completes the callback with no result flag, so callers cannot
            // tell success from failure here.
            if (callback != null) {
                callback.onComplete();
            }
        }

    }
}
