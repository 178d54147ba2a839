package com.calmetra.wmc.media.headset;

/**
 * This interface should never be exposed outside of this package
 *
 */
interface HeadsetSessionControl {

    /**
     * Notifies all listeners that a reset event has occurred
     */
    void notifyListenersReset();

    /**
     * Checks if media button is registered
     *
     * @return true if registered, false otherwise
     */
    boolean isMediaButtonRegistered();
}
