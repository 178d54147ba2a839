package com.calmetra.wmc.utils;

import unnamed.ContactPhotoCallback;

/**
 * Wakes the thread that waits on the lock once a contact's thumbnail or photo is loaded.
 */
final class ContactThumbnailListener implements ContactPhotoCallback {
    private final Object lock;

    ContactThumbnailListener(Object lock) {
        this.lock = lock;
    }

    @Override
    public void onIdReceived(long contactId) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
