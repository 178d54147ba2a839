package com.calmetra.wmc.addons.clevertap;

import unnamed.RetainedFragmentMarker;

/**
 * This is the Singleton class responsible for manage the CleverTap instance
 */
@RetainedFragmentMarker
public class CleverTapManager {

    /**
     * Volatile so a thread skipping the lock sees the fully built instance.
     */
    private static volatile CleverTapEventListener instance;

    /**
     * Get the singleton instance for CleverTapEventListener implementation
     *
     * @return the CleverTapEventListener singleton instance
     */
    @RetainedFragmentMarker
    public static CleverTapEventListener getInstance() {
        if (instance == null) {

            synchronized (CleverTapManager.class) {
                // Checked again under the lock so two threads that both saw null still create only
                // one instance.
                if (instance == null) {
                    instance = new CleverTapManagerImpl();
                }
            }

        }
        return instance;
    }
}
