package com.calmetra.wmc.utils;

import unnamed.ConfigListener;

/**
 * Wakes the thread that waits on the lock once the contacts are loaded.
 */
final class ContactsCacheListener implements ConfigListener {
    private final Object lock;

    ContactsCacheListener(Object lock) {
        this.lock = lock;
    }

    @Override
    public void onContactsChanged() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
