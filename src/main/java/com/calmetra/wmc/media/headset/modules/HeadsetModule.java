package com.calmetra.wmc.media.headset.modules;

/**
 * Interface that represents the module type interface
 *
 */
public interface HeadsetModule {

    /**
     * Processes the headset module specifc status request
     *
     * @return true if the headset module is connected, false otherwise
     */
    boolean isConnected();
}
