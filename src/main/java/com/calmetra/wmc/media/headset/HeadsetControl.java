package com.calmetra.wmc.media.headset;

import com.calmetra.wmc.media.headset.modules.HeadsetModuleType;

/**
 * Module types are 0 for wired and 1 for bluetooth; other values make isConnected return false.
 * Calling registerMediaButton again replaces the earlier registration.
 */
public interface HeadsetControl {

    /**
     * Process headset states for a given module
     *
     * @param moduleType the headset type listed in {@link HeadsetModuleType}
     * @return true when the requested module is connected, false otherwise
     */
    boolean isConnected(@HeadsetModuleType int moduleType);

    /**
     * Unregister and cleanup resources allocated for listening public events for the media button
     */
    void unregisterMediaButton();


    /**
     * Register itself as listener to public events regarding the media button
     */
    void registerMediaButton();


    /**
     * Check if any headset type like wired or bluetooth is connected
     *
     * @return true if a headset is connected, false otherwise
     */
    boolean isAnyConnected();


    /**
     * Register a headset listener for a headset states
     *
     * @param listener to notify on state change
     */
    void addListener(HeadsetListener listener);


    /**
     * Unregister headset listener
     *
     * @param listener to be removed
     */
    void removeListener(HeadsetListener listener);
}
