/*
 * Wraps the device's advertising id, which counts as available only when it is neither null nor
 * the empty string.
 */
package com.callator.mobile.model;

/**
 * The device's advertising id, when one is available.
 */
public class AdvertisingInfo {

    private final String advertisingId;

    public AdvertisingInfo(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public boolean isAvailable() {
        return advertisingId != null && !advertisingId.isEmpty();
    }

    public String getAdvertisingId() {
        return advertisingId;
    }
}
