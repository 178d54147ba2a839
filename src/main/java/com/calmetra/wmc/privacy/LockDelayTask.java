package com.calmetra.wmc.privacy;

/**
 * Task executed when the application is moved to the background to delay the lock.
 *
 * @see AppPrivacyManagerImpl
 */
class LockDelayTask
        implements Runnable {

    // === Fields === //

    final AppPrivacyManagerImpl manager;

    // === Constructors === //

    LockDelayTask(AppPrivacyManagerImpl manager) {
        this.manager = manager;
    }

    // === Runnable === //

    @Override
    public void run() {
        manager.lockDelay = AppPrivacySettings.getDefaultLockDelay();
        manager.lockApp();
    }
}
