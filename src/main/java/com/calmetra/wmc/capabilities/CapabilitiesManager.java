package com.calmetra.wmc.capabilities;

import unnamed.RetainedFragmentMarker;

/**
 * Holds one lazily created default and one extension capabilities manager for the whole process.
 */
@RetainedFragmentMarker
public class CapabilitiesManager {

    /**
     * volatile is required so the unlocked first null check sees a fully constructed manager.
     */
    private static volatile BaseCapabilitiesManager defaultManager;
    private static volatile BaseCapabilitiesManager extensionManager;

    /**
     * Gets the default capabilities manager, creating it on first use.
     *
     * @return the instance of the default capabilities manager
     */
    @RetainedFragmentMarker
    public static BaseCapabilitiesManager getDefault() {
        if (defaultManager == null) {
            // Both getters share the class lock; the second null check stops two threads both
            // creating a manager.
            synchronized (CapabilitiesManager.class) {
                if (defaultManager == null) {
                    defaultManager = new DefaultCapabilitiesManager();
                }
            }
        }
        return defaultManager;
    }

    /**
     * Gets the extension capabilities manager, creating it on first use.
     *
     * @return the instance of the extensions capabilities manager
     */
    @RetainedFragmentMarker
    public static BaseCapabilitiesManager getExtension() {
        if (extensionManager == null) {
            synchronized (CapabilitiesManager.class) {
                if (extensionManager == null) {
                    extensionManager = new ExtensionCapabilitiesManager();
                }
            }
        }
        return extensionManager;
    }
}
