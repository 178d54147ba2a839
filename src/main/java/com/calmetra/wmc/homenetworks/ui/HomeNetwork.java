/*
 * Holds one home network entry with an SSID, a MAC and an int status. Equality is by MAC alone:
 * equals and hashCode ignore SSID and status, so two entries with the same MAC but different SSIDs
 * are equal. compareTo orders only by whether the status is 0.
 */
package com.calmetra.wmc.homenetworks.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class HomeNetwork implements Comparable<HomeNetwork> {

    @NetworkStatus
    private int networkStatus;
    private String ssid;
    private String mac;

    public HomeNetwork(String ssid, String mac, @NetworkStatus int networkStatus) {
        this.ssid = ssid;
        this.mac = mac;
        this.networkStatus = networkStatus;
    }

    public String getMac() {
        return mac;
    }

    @NetworkStatus
    public int getNetworkStatus() {
        return networkStatus;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check means a subclass instance never equals a HomeNetwork.
        if (obj == null || obj.getClass() != HomeNetwork.class) {
            return false;
        }
        HomeNetwork network = (HomeNetwork) obj;
        // TextUtils.equals treats two null MACs as equal, which matches hashCode returning 0 for
        // null.
        return TextUtils.equals(mac, network.getMac());
    }

    @Override
    public int hashCode() {
        return mac != null ? mac.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "mac=" + getMac() + " | ssid=" + getSsid() + " | networkStatus=" + getNetworkStatus();
    }

    /**
     * Status 0 sorts before every other status; two zeros tie, and so do any two nonzero statuses,
     * so a stable sort keeps their input order. Example: statuses [2, 0, 1] sort to [0, 2, 1].
     */
    @Override
    public int compareTo(@NonNull HomeNetwork network) {

        // Networks with status 0 are sorted first
        if (getNetworkStatus() == 0 && network.getNetworkStatus() == 0) {
            return 0;
        } else if (getNetworkStatus() == 0) {
            return -1;
        } else if (network.getNetworkStatus() == 0) {
            return 1;
        }

        return 0;
    }

    /**
     * Marks an int holding the network status of a {@link HomeNetwork}.
     */
    public @interface NetworkStatus {
    }
}
