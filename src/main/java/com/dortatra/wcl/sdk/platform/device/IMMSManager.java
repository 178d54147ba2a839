package com.dortatra.wcl.sdk.platform.device;

/**
 * Brings up and releases the mobile data connection that MMS transfers need on a slot.
 */
public interface IMMSManager {

    /** 0 when the connection is up (or not needed), another value when it is not yet. */
    int startConnectivity(int slotId);

    void endConnectivity(int slotId);
}
