package com.calmetra.wmc.contacts;

import unnamed.RetainedFragmentMarker;

/**
 * This manager provides the singleton {@link FastContactsDiscoveryListener} instance
 */
@RetainedFragmentMarker
public class FastContactsDiscoveryManager {

    /**
     * Volatile makes the double-checked lock work, so no thread sees a partly built instance.
     */
    private static volatile FastContactsDiscoveryListener instance = null;

    /**
     * Get the singleton instance of {@link FastContactsDiscoveryListener}
     * @return {@link FastContactsDiscoveryListener} singleton instance
     */
    @RetainedFragmentMarker
    public static FastContactsDiscoveryListener getInstance() {
        if (instance == null) {
            // This locks on the listener interface's class object, not the manager class. Any
            // other code synchronizing on that object shares this lock.
            synchronized (FastContactsDiscoveryListener.class) {
                if (instance == null) {
                    instance = new FastContactsDiscoveryManagerImpl();
                }
            }
        }
        return instance;
    }

}
