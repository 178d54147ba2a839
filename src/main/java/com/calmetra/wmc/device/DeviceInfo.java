package com.calmetra.wmc.device;

/**
 * Per-device settings with permissive defaults; the ELEMENT_ and ATTR_ constants name the
 * device-info elements and attributes and are not read within this class.
 */
public class DeviceInfo {

    public static final String ELEMENT_DEVICE_INFO = "device-info";

    public static final String ELEMENT_DEVICES = "devices";

    public static final String ATTR_CONFIG_VERSION = "configversion";

    public static final String ATTR_VERSION = "version";

    public static final String ATTR_MAJOR = "major";

    public static final String ATTR_MINOR = "minor";

    public static final String ELEMENT_DEVICE = "device";

    public static final String ATTR_MODEL = "model";

    public static final String ATTR_VENDOR = "vendor";

    public static final String ATTR_ANDROID_VERSION = "android_version";

    public static final String ATTR_FIRMWARE_VERSION = "firmware_version";

    public static final String ATTR_CALL_INTERCEPT = "call_intercept";

    public static final String ATTR_CALL_INTERCEPT_VALID_INTENT = "call_intercept_valid_intent";

    public static final String ATTR_SPEAKER_WITH_BLUETOOTH_ON = "speaker_with_bluetooth_on";

    public static final String ATTR_CONTACT_INSERT_EDIT = "contact_insert_edit";

    public static final String ATTR_MODE_IN_COMMUNICATION = "mode_in_communication";

    public static final String ATTR_HEADS_UP_NOTIFICATIONS = "heads_up_notifications";

    public static final String ATTR_SUPPORTS_SCREEN_OFF = "supports_screen_off";

    /**
     * Defaults apply to any device whose values are never set: call intercept ALWAYS and every
     * flag true.
     */
    private CALL_INTERCEPT callIntercept = CALL_INTERCEPT.ALWAYS;

    private boolean callInterceptValidIntent = true;

    private boolean speakerWithBluetoothOn = true;

    private boolean contactInsertEdit = true;

    private boolean modeInCommunication = true;

    private boolean headsUpNotifications = true;

    private boolean supportsScreenOff = true;

    public enum CALL_INTERCEPT {
        NEVER,
        ALWAYS,
        ALWAYS_ASK
    }

    private String model;

    private String vendor;

    private String androidVersion;

    private String firmwareVersion;

    /**
     * Default constructor
     */
    public DeviceInfo() {

    }

    /**
     * Set Android version
     *
     * @param androidVersion Android version
     */
    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;

    }

    /**
     * Retrieve Android version
     *
     * @return Android version
     */
    public String getAndroidVersion() {
        return androidVersion;

    }

    /**
     * Set model of device
     *
     * @param model Model of device
     */
    public void setModel(String model) {
        this.model = model;

    }

    /**
     * Retrieve the model of device
     *
     * @return Device model
     */
    public String getModel() {
        return model;
    }

    /**
     * Retrieve the device vendor
     *
     * @return String with vendor
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Set if the speaker has to be on or off now that bluetooth is activated.
     *
     * @param value True of false
     */
    public void setSpeakerWithBluetoothOn(boolean value) {
        speakerWithBluetoothOn = value;
    }

    public boolean isCallInterceptEnabled(){
        // True for both ALWAYS and ALWAYS_ASK; only NEVER disables interception.
        return callIntercept != CALL_INTERCEPT.NEVER;
    }

    public boolean isCallInterceptValidIntent(){
        return callInterceptValidIntent;
    }

    public boolean isHeadsUpNotifications() {
        return headsUpNotifications;
    }

    public boolean isModeInCommunication() {
        return modeInCommunication;
    }

    public boolean isSupportsScreenOff() {
        return supportsScreenOff;
    }

    /**
     * Check if the speaker has to be on or off now that bluetooth is being used.
     *
     * @return True of false
     */
    public boolean isSpeakerWithBluetoothOn() {
        return speakerWithBluetoothOn;
    }

    public CALL_INTERCEPT getCallIntercept(){
        return callIntercept;
    }

    /**
     * Retrieve Firmware version
     *
     * @return Firmware version
     */
    public String getFirmwareVersion() {
        return firmwareVersion;

    }

    /**
     * Set Firmware version
     *
     * @param firmwareVersion
     */
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;

    }

    /**
     * Set device vendor
     *
     * @param vendor String
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;

    }

    /**
     * Matching ignores case, and any string other than NEVER or ALWAYS_ASK, including an empty
     * one, maps to ALWAYS. A null argument throws NullPointerException.
     */
    public void setCallIntercept(String callIntercept) {
        if ( callIntercept.equalsIgnoreCase("NEVER")) {
            this.callIntercept = CALL_INTERCEPT.NEVER;
        } else if (callIntercept.equalsIgnoreCase("ALWAYS_ASK")) {
            this.callIntercept = CALL_INTERCEPT.ALWAYS_ASK;
        } else {
            this.callIntercept = CALL_INTERCEPT.ALWAYS;
        }
    }

    /**
     * True if allow standard contact edit / insert.
     *
     * @return boolean value
     */
    public boolean isContactInsertEdit() {
        return contactInsertEdit;
    }

    /**
     * Set the allow contact insert / edit value.
     *
     * @param allow
     */
    public void setContactInsertEdit(boolean allow) {
        this.contactInsertEdit = allow;
    }

    public void setSupportsScreenOff(boolean supportsScreenOff) {
        this.supportsScreenOff = supportsScreenOff;
    }

    public void setCallInterceptValidIntent(boolean callInterceptValidIntent) {
        this.callInterceptValidIntent = callInterceptValidIntent;
    }

    public void setHeadsUpNotifications(boolean headsUpNotifications) {
        this.headsUpNotifications = headsUpNotifications;
    }

    public void setModeInCommunication(boolean modeInCommunication) {
        this.modeInCommunication = modeInCommunication;
    }


    /**
     * Copy constructor
     *
     * @param deviceInfo
     */
    public DeviceInfo(DeviceInfo deviceInfo) {
        // Copies every field one by one, so a field added to the class must be added here too, or
        // copies silently get its default instead.
        model = deviceInfo.getModel();
        vendor = deviceInfo.getVendor();
        androidVersion = deviceInfo.getAndroidVersion();
        firmwareVersion = deviceInfo.getFirmwareVersion();
        callIntercept = deviceInfo.getCallIntercept();
        callInterceptValidIntent = deviceInfo.isCallInterceptValidIntent();
        speakerWithBluetoothOn = deviceInfo.isSpeakerWithBluetoothOn();
        contactInsertEdit = deviceInfo.isContactInsertEdit();
        modeInCommunication = deviceInfo.isModeInCommunication();
        headsUpNotifications = deviceInfo.isHeadsUpNotifications();
        supportsScreenOff = deviceInfo.isSupportsScreenOff();
    }

    /**
     * Constructor with the device model
     */
    public DeviceInfo(String model) {
        // Only the model is set; every other field keeps the defaults declared above.
        this.model = model;
    }
}
