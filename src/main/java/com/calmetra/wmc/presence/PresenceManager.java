/*
 * Hands out one shared PresenceApi, created lazily as a PresenceManagerImpl on the first
 * getInstance call and returned to every later caller.
 */
package com.calmetra.wmc.presence;

import androidx.annotation.Keep;

/**
 * Manager responsible for request all the Presence operations
 */
@Keep
public class PresenceManager {
    
    //============================================================================================
    // STATIC ATTRIBUTES
    //============================================================================================

    public static final int SHORT_TIMEOUT_SECONDS = 240;
    
    public static final int LONG_TIMEOUT_SECONDS = 540;

    /**
     * The instance of PresenceManager
     */
    private static volatile PresenceApi instance;

    //============================================================================================
    // STATIC PUBLIC METHODS
    //============================================================================================

    @Keep
    public static PresenceApi getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the instance exists. The
        // second test inside the lock stops two threads that both saw null from each creating one.
        // The volatile field makes the published instance visible fully built.
        if (instance == null) {
            synchronized (PresenceManager.class) {
                if (instance == null) {
                    instance = new PresenceManagerImpl();
                }
            }
        }
        return instance;
    }
}
