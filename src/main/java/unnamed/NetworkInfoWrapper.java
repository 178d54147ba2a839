/*
 * Snapshot of network state: connection, type, name, MAC address, and the Wi-Fi and mobile data
 * switches. A Builder derives connection and type from NetworkInfo and cell data and takes the
 * rest from setters. copyFrom then overwrites an existing wrapper with every Builder field.
 * Equality and hash code use only the MAC address, so two snapshots with the same MAC but
 * different connection state are equal.
 */
package unnamed;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.CellIdInfo;

public class NetworkInfoWrapper implements Cloneable {

    /**
     * Defaults describe a disconnected network with empty strings until copyFrom fills the fields.
     */
    private boolean connected = false;
    private int networkType = 0;
    @androidx.annotation.NonNull
    private String networkName = "";
    @androidx.annotation.NonNull
    private String macAddress = "";
    private boolean wifiEnabled = false;
    private boolean mobileDataEnabled = false;

    /**
     * Copy all data from the given Builder into this NetworkInfoWrapper.
     */
    public void copyFrom(Builder other) {
        // All six fields are overwritten together; a null Builder throws NullPointerException
        // before any field changes.
        connected = other.connected;
        networkType = other.networkType;
        networkName = other.networkName;
        macAddress = other.macAddress;
        wifiEnabled = other.wifiEnabled;
        mobileDataEnabled = other.mobileDataEnabled;
    }

    /**
     * Gets the network's name
     */
    @androidx.annotation.NonNull
    public String getNetworkName() {
        return networkName;
    }

    /**
     * Gets the network's type
     */
    public int getNetworkType() {
        return networkType;
    }

    /**
     * Gets the connection status
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Gets the Wi-Fi status
     */
    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    /**
     * Gets the mobile data enabled status
     */
    public boolean isMobileDataEnabled() {
        return mobileDataEnabled;
    }

    /**
     * Gets the network's MAC address
     */
    @androidx.annotation.NonNull
    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses, so a subclass instance with the same MAC address
        // compares equal.
        if (!(o instanceof NetworkInfoWrapper)) {
            return false;
        }
        NetworkInfoWrapper mt = (NetworkInfoWrapper) o;
        // Both sides hold non-null strings, since defaults and Builder setters replace null with
        // an empty string; wrappers that have never been filled all compare equal through their
        // shared empty MAC.
        return TextUtils.equals(macAddress, mt.getMacAddress());
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps the two consistent for hash-based
        // collections.
        return macAddress.hashCode();
    }

    @Override
    public String toString() {
        return "NetworkInfoWrapper:{" +
                "mIsConnected=" + connected +
                " mNetworkType=" + networkType +
                " mNetworkName=" + networkName +
                " mNetworkMacAddress=" + macAddress +
                " mIsWiFiEnabled=" + wifiEnabled +
                " mIsMobileDataEnabled=" + mobileDataEnabled +
                '}';
    }

    /**
     * Builder to construct a NetworkInfoWrapper
     */
    public static class Builder {

        private boolean connected;
        private int networkType;
        /**
         * Empty defaults mean a Builder whose setters were never called still yields non-null
         * strings.
         */
        @androidx.annotation.NonNull
        private String networkName = "";
        @androidx.annotation.NonNull
        private String macAddress = "";
        private boolean wifiEnabled;
        private boolean mobileDataEnabled;

        public Builder(NetworkInfo networkInfo, CellIdInfo cellIdData) {
            // A null NetworkInfo counts as not connected instead of throwing.
            connected = (networkInfo != null && networkInfo.isConnected()) ? true : false;
            // The type comes from CellInfoUtils using both inputs; networkInfo is passed on even
            // when null.
            networkType = CellInfoUtils.getNetworkType(networkInfo, cellIdData);
        }

        public Builder setMacAddress(@androidx.annotation.Nullable String macAddress) {
            // Null becomes an empty string so the NonNull field rule holds.
            this.macAddress = (macAddress == null) ? "" : macAddress;
            return this;
        }

        public Builder setNetworkName(@androidx.annotation.Nullable String networkName) {
            // Same null-to-empty mapping as the MAC address setter.
            this.networkName = (networkName == null) ? "" : networkName;
            return this;
        }

        public Builder setMobileDataEnabled(boolean isMobileDataEnabled) {
            this.mobileDataEnabled = isMobileDataEnabled;
            return this;
        }

        public Builder setWifiEnabled(boolean isWiFiEnabled) {
            this.wifiEnabled = isWiFiEnabled;
            return this;
        }
    }

}
