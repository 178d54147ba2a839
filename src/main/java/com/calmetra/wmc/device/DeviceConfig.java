package com.calmetra.wmc.device;

/**
 * Class responsible for manage device configurations.
 */
public class DeviceConfig {
    private String model;                                       // Model of the phone.
    private String vendor;                                      // Manufacturer vendor information.
    private String androidVersion;                              // Software version of the phone.
    private String firmwareVersion;                             // Firmware model of the phone.

    /**
     * These defaults apply to any field the file leaves out. Interception is ALWAYS and every
     * capability flag is true, so an unknown device keeps all features.
     */
    private InterceptMode interceptMode = InterceptMode.ALWAYS; // Call intercept mode.
    private boolean contactInsertEdit = true;                   // Check if contact insert edit is supported.
    private boolean speakerWithBluetoothOn = true;              // Check if speaker with Bluetooth on is supported.
    private boolean callInterceptValidIntent = true;            // Check if call Intercept with valid intent supported.
    private boolean modeInCommunication = true;                 // Check if mode in communication is supported.
    private boolean headsUpNotifications = true;                // Check if heads up notification are supported.
    private boolean supportsScreenOff = true;                   // Check if screen off is supported.

    /**
     * Interception mode.
     */
    public static enum InterceptMode {
        /**
         * Only NEVER turns interception off. Any other string given to setInterceptMode ends up as
         * ALWAYS.
         */
        NEVER, ALWAYS, ALWAYS_ASK
    }

    /**
     * Set the Android software version of the device.
     *
     * @param androidVersion Android software version.
     */
    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    /**
     * Returns the Android software version.
     *
     * @return Android software version.
     */
    public String getAndroidVersion() {
        return androidVersion;
    }

    /**
     * Sets the model of the device.
     *
     * @param model Model of the device.
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Returns the model of the device.
     *
     * @return Model of the device.
     */
    public String getModel() {
        return model;
    }

    /**
     * Returns the manufacturer vendor information.
     *
     * @return Manufacturer vendor information.
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Sets if the speaker with bluetooth on is supported.
     *
     * @param speakerWithBluetoothOn If the speaker with bluetooth on is supported.
     */
    public void setSpeakerWithBluetoothOn(boolean speakerWithBluetoothOn) {
        this.speakerWithBluetoothOn = speakerWithBluetoothOn;
    }

    /**
     * Returns if call interception is enabled, i.e. the mode is not NEVER.
     *
     * @return If the interception is enabled.
     */
    public boolean isCallInterceptEnabled() {
        // Both ALWAYS and ALWAYS_ASK count as enabled.
        return interceptMode != InterceptMode.NEVER;
    }

    /**
     * Returns if contact insert edit is supported.
     *
     * @return if contact insert edit is supported.
     */
    public boolean isContactInsertEdit() {
        return contactInsertEdit;
    }

    /**
     * Returns the if the heads up notifications are supported.
     *
     * @return if the heads up notifications are supported.
     */
    public boolean isHeadsUpNotifications() {
        return headsUpNotifications;
    }

    /**
     * Returns if mode in communication is supported.
     *
     * @return if mode in communication is supported.
     */
    public boolean isModeInCommunication() {
        return modeInCommunication;
    }

    /**
     * Check if screen off is supported by the device.
     *
     * @return if screen off is supported.
     */
    public boolean isSupportsScreenOff() {
        return supportsScreenOff;
    }

    /**
     * Checks if the speaker with Bluetooth on is supported.
     *
     * @return if the speaker with Bluetooth on is supported.
     */
    public boolean isSpeakerWithBluetoothOn() {
        return speakerWithBluetoothOn;
    }

    /**
     * Gets the interception mode.
     *
     * @return interception mode.
     */
    public InterceptMode getInterceptMode() {
        return interceptMode;
    }

    /**
     * Sets the device firmware version.
     *
     * @param firmwareVersion firmware version.
     */
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Gets the device firmware version.
     *
     * @return The device firmware version.
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Sets the device vendor information.
     *
     * @param vendor Manufacturer vendor information.
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Sets the interception mode based on the read information.
     *
     * @param interceptMode Interception mode.
     */
    public void setInterceptMode(String interceptMode) {
        // Matching ignores case, so "never" and "Never" both give NEVER. Any other text, including
        // an empty string, falls back to ALWAYS. A null argument throws NullPointerException,
        // because equalsIgnoreCase is called on it.
        if (interceptMode.equalsIgnoreCase("NEVER")) {
            this.interceptMode = InterceptMode.NEVER;
        } else if (interceptMode.equalsIgnoreCase("ALWAYS_ASK")) {
            this.interceptMode = InterceptMode.ALWAYS_ASK;
        } else {
            this.interceptMode = InterceptMode.ALWAYS;
        }
    }

    /**
     * Returns if call interception with valid intent is supported by the device.
     *
     * @return if call interception with valid intent is supported.
     */
    public boolean isCallInterceptValidIntent() {
        return callInterceptValidIntent;
    }

    /**
     * Sets if call Intercept with valid intent is supported.
     *
     * @param callInterceptValidIntent If call Intercept with valid intent is supported.
     */
    public void setCallInterceptValidIntent(boolean callInterceptValidIntent) {
        this.callInterceptValidIntent = callInterceptValidIntent;
    }

    /**
     * Sets if the screen off is supported.
     *
     * @param supportsScreenOff If the screen off is supported.
     */
    public void setSupportsScreenOff(boolean supportsScreenOff) {
        this.supportsScreenOff = supportsScreenOff;
    }

    /**
     * Sets if the contact insert edit is supported.
     *
     * @param contactInsertEdit If the contact insert edit is supported.
     */
    public void setContactInsertEdit(boolean contactInsertEdit) {
        this.contactInsertEdit = contactInsertEdit;
    }

    /**
     * Sets if the heads up notifications are supported.
     *
     * @param headsUpNotifications If the heads up notifications are supported.
     */
    public void setHeadsUpNotifications(boolean headsUpNotifications) {
        this.headsUpNotifications = headsUpNotifications;
    }

    /**
     * Sets if the mode in communication is supported.
     *
     * @param modeInCommunication If the mode in communication is supported.
     */
    public void setModeInCommunication(boolean modeInCommunication) {
        this.modeInCommunication = modeInCommunication;
    }

    /**
     * Creates a new instance of DeviceConfig.
     */
    public DeviceConfig() {

    }

    /**
     * Creates a new instance of DeviceConfig based in the model number.
     *
     * @param model Model number.
     */
    public DeviceConfig(String model) {
        // Only the model is set. Every other field keeps its default, so interception is allowed
        // and all flags are true until a matching file entry replaces this config.
        this.model = model;
    }

    /**
     * Creates a new instance of DeviceConfig based in other config instance.
     *
     * @param other other config instance.
     */
    public DeviceConfig(DeviceConfig other) {
        // Every field is copied one by one. A field added to this class must also be copied here,
        // or a config taken from the file will quietly fall back to the default for it.
        this.model = other.getModel();
        this.vendor = other.getVendor();
        this.androidVersion = other.getAndroidVersion();
        this.firmwareVersion = other.getFirmwareVersion();
        this.interceptMode = other.getInterceptMode();
        this.contactInsertEdit = other.isContactInsertEdit();
        this.speakerWithBluetoothOn = other.isSpeakerWithBluetoothOn();
        this.callInterceptValidIntent = other.isCallInterceptValidIntent();
        this.modeInCommunication = other.isModeInCommunication();
        this.headsUpNotifications = other.isHeadsUpNotifications();
        this.supportsScreenOff = other.isSupportsScreenOff();
    }
}
