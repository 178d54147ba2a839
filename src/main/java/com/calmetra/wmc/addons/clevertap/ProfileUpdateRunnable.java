/*
 * Runs a scheduled profile update on the shared manager, clearing its profileUpdatePending flag
 * first.
 */
package com.calmetra.wmc.addons.clevertap;

import unnamed.UiLog;

class ProfileUpdateRunnable implements Runnable {
    final CleverTapManagerImpl manager;

    ProfileUpdateRunnable(CleverTapManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        UiLog.debug("CleverTapManager", "updateProfile | Execute profile update scheduled");
        // The flag is cleared before updateProfile is called, so it already reads false while the
        // update runs.
        manager.profileUpdatePending = false;
        manager.updateProfile();
    }
}
