package com.calmetra.wmc.privacy;

import unnamed.RetainedFragmentMarker;

/**
 * Service for handling app's privacy/lock features.
 *
 * @see AppLockController
 * @see AppPrivacyManagerImpl
 */
@RetainedFragmentMarker
public class AppPrivacyManager {

    // ======================= [ Fields ] ========================================================= //

    private static volatile AppLockController instance;

    // ======================= [ Methods ] ======================================================== //

    /**
     * Get the app lock controller instance, creating it on first use.
     *
     * @return the controller instance
     */
    @RetainedFragmentMarker
    public static AppLockController getInstance() {
        if (instance == null) {
            synchronized (AppPrivacyManager.class) {
                if (instance == null) {
                    instance = new AppPrivacyManagerImpl();
                }
            }
        }

        return instance;
    }
}
