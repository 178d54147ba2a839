package com.calmetra.wmc.storage;

/**
 * Listener for {@link StorageManagerImpl} changes event notifications.
 */
public interface StorageListener {

    /**
     * Notifies that the storage device has been mounted and is available
     * for usage.
     */
    void onStorageMounted();

    /**
     * Notifies that the storage device is no longer available for usage
     * because it was unmounted.
     */
    void onStorageUnmounted();
}
