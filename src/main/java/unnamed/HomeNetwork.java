package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Home Network Info data class.
 */
public class HomeNetwork {

    @SerializedName("ssid")
    private String ssid;

    @SerializedName("mac_address")
    private String macAddress;

    /**
     * The JSON key "allowed" differs from the field name. Keep the key when renaming the field.
     */
    @SerializedName("allowed")
    private boolean whitelisted;

    @SerializedName("donotdisturb")
    private boolean doNotDisturb;

    @SerializedName("blacklisted")
    private boolean blackListed;

    /**
     * Constructor
     *
     * @param macAddress   The network mac address.
     * @param ssid         The network name.
     * @param whitelisted  If the network is whitelisted.
     * @param blackListed  If the network is blacklisted.
     * @param doNotDisturb If the network is set to not disturb.
     */
    HomeNetwork(String macAddress, String ssid, boolean whitelisted, boolean blackListed, boolean doNotDisturb) {
        // Blacklisted comes before doNotDisturb here. Unlike the setters, the flags are stored as
        // given, so they may contradict each other.
        this.macAddress = macAddress;
        this.ssid = ssid;
        this.whitelisted = whitelisted;
        this.doNotDisturb = doNotDisturb;
        this.blackListed = blackListed;
    }

    /**
     * Allows to set the blacklist of the network.
     *
     * @param blackListed The network blacklist status.
     */
    public void setBlackListed(boolean blackListed) {
        // The three flags move together. For example, setBlackListed(true) leaves
        // whitelisted=false and doNotDisturb=true, while setBlackListed(false) leaves
        // whitelisted=true and doNotDisturb=false.
        this.blackListed = blackListed;
        whitelisted = !blackListed;
        doNotDisturb = blackListed;
    }


    /**
     * Allows to set the do not disturb of the network.
     *
     * @param doNotDisturb The network do not disturb status.
     */
    public void setDoNotDisturb(boolean doNotDisturb) {
        // Only this flag changes; the white and black list flags keep their values.
        this.doNotDisturb = doNotDisturb;
    }

    /**
     * Allows to set the whitelist of the network.
     *
     * @param whitelisted The network whitelist status.
     */
    public void setWhitelisted(boolean whitelisted) {
        // Mirror of setBlackListed: whitelisting clears both the blacklist and do not disturb.
        this.whitelisted = whitelisted;
        blackListed = !whitelisted;
        doNotDisturb = !whitelisted;
    }

    /**
     * The network do not disturb status.
     *
     * @return True if the network do not disturb status is enabled.
     */
    public boolean isDoNotDisturb() {
        return doNotDisturb;
    }

    /**
     * The network whitelisted status.
     *
     * @return True if the network whitelist status is enabled.
     */
    public boolean isWhitelisted() {
        return whitelisted;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (obj == null || HomeNetwork.class != obj.getClass()) return false;

        HomeNetwork that = (HomeNetwork) obj;

        // Identity is the MAC address alone, compared case-sensitively. Entries with different
        // SSIDs or flags but the same MAC are equal, and a null MAC equals only another null MAC.
        return macAddress != null
                ? macAddress.equals(that.macAddress)
                : that.macAddress == null;

    }

    @Override
    public int hashCode() {
        // Hashes only the MAC, to stay consistent with equals. A null MAC hashes to 0.
        return macAddress != null ? macAddress.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "HomeNetwork{" +
                "mMacAddress='" + macAddress + '\'' +
                ", mSSID='" + ssid + '\'' +
                ", mWhitelisted=" + whitelisted +
                ", mBlackListed=" + blackListed +
                ", mDoNotDisturb=" + doNotDisturb +
                '}';
    }

    /**
     * Gets the network SSID.
     *
     * @return The network SSID.
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * Gets the network MAC Address.
     *
     * @return The network MAC Address.
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Returns if the network is blacklisted
     *
     * @return True if network is blacklisted or false otherwise.
     */
    public boolean isBlackListed() {
        return blackListed;
    }
}
