/*
 * Value object for the device and client details that a chatbot may receive. All fields are set
 * once in the constructor and are only read through getters.
 */
package unnamed;

/**
 * The device details a chatbot may ask for (device action "requestDeviceSpecifics"), sent back
 * through ChatbotFactory.encodeSharedDataMessage when the user allows it.
 */
public class BotSharedClientData {

    private final String deviceModel;
    private final String platformVersion;
    private final String clientVendor;
    private final String clientVersion;
    /**
     * Remaining battery time in minutes, kept as the caller passed it. No range is checked here,
     * so any int, including a negative one, is stored.
     */
    private final int batteryRemainingMinutes;

    /**
     * The strings are stored as given, null included; nothing is validated or trimmed.
     */
    public BotSharedClientData(String deviceModel, String platformVersion, String clientVendor,
                               String clientVersion, int batteryRemainingMinutes) {
        this.deviceModel = deviceModel;
        this.platformVersion = platformVersion;
        this.clientVendor = clientVendor;
        this.clientVersion = clientVersion;
        this.batteryRemainingMinutes = batteryRemainingMinutes;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String getClientVendor() {
        return clientVendor;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public int getBatteryRemainingMinutes() {
        return batteryRemainingMinutes;
    }
}
