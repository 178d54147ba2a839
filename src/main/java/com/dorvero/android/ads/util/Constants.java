package com.dorvero.android.ads.util;

/**
 * Shared state and markers of the ad view SDK.
 */
public final class Constants {

    /** Set once the InMobi partner SDK is initialised in this process. */
    public static boolean isInmobiSDKInitialised = false;

    /**
     * Marks the classes that exchange ad and subscriber data with the other apps of the SDK
     * (through the "data_pref" preferences and the com.galsavik.ads broadcast).
     */
    public interface AdDataManager {
    }

    private Constants() {
    }
}
