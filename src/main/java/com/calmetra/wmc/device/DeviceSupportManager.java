package com.calmetra.wmc.device;

import unnamed.RetainedFragmentMarker;

/**
 * Main class responsible for managing device specific configurations.
 */
@RetainedFragmentMarker
public class DeviceSupportManager {

    private static volatile DeviceSupport sInstance = null;

    /**
     * Gets the singleton instance of this class.
     *
     * @return The singleton instance of this class.
     */
    @RetainedFragmentMarker
    public static DeviceSupport getInstance() {
        // Double-checked locking: the volatile field makes sure another thread never sees a
        // half-built instance, and the lock is only taken while the field is still null.
        if (sInstance == null) {
            synchronized (DeviceSupportManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceSupportManagerImpl();
                }
            }
        }
        return sInstance;
    }
}
