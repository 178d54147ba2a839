/*
 * Immutable value pairing a network's MAC address with a validity flag. Equality and hashing use
 * both fields, so two entries with the same address but different flags are distinct in sets and
 * list lookups.
 */
package com.calmetra.wmc.login.discovery.networks.entities;

import android.text.TextUtils;

/**
 * One known Wi-Fi network, stored in networks.json: its BSSID (MAC address) and whether a SIM was
 * ready on it.
 */
public final class KnownNetworkInfoWrapper {

    private final String macAddress;
    private final boolean isValid;

    public KnownNetworkInfoWrapper(String macAddress, boolean isValid) {
        this.macAddress = macAddress;
        this.isValid = isValid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public boolean isValid() {
        return isValid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KnownNetworkInfoWrapper)) return false;
        KnownNetworkInfoWrapper other = (KnownNetworkInfoWrapper) o;
        // TextUtils.equals treats two null addresses as equal, matching hashCode, which maps a
        // null address to 0.
        return isValid == other.isValid && TextUtils.equals(macAddress, other.macAddress);
    }

    @Override
    public int hashCode() {
        // For a null address with isValid true the hash is 31 * 0 + 1 = 1.
        return 31 * (macAddress != null ? macAddress.hashCode() : 0) + (isValid ? 1 : 0);
    }

    @Override
    public String toString() {
        return "KnownNetworkInfoWrapper(macAddress=" + macAddress + ", isValid=" + isValid + ")";
    }
}
