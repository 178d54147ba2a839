/*
 * Builds the JSON a client sends to a chatbot, nested as sharedData, then deviceSpecifics, then
 * the device fields. Gson writes each field under its SerializedName key. The classes have setters
 * only, so they serve to be serialized.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Data the client sends to a chatbot on its own: the shared device specifics.
 */
public class ClientPayload {

    /**
     * Stays null until it is set, and Gson then leaves the key out by default.
     */
    @SerializedName("sharedData")
    private SharedData sharedData;

    public void setSharedData(SharedData sharedData) {
        this.sharedData = sharedData;
    }

    public static class SharedData {
        @SerializedName("deviceSpecifics")
        private DeviceDetails deviceSpecifics;

        public void setDeviceSpecifics(DeviceDetails deviceSpecifics) {
            this.deviceSpecifics = deviceSpecifics;
        }
    }

    public static class DeviceDetails {
        @SerializedName("deviceModel")
        private String deviceModel;
        @SerializedName("platformVersion")
        private String platformVersion;
        @SerializedName("clientVendor")
        private String clientVendor;
        @SerializedName("clientVersion")
        private String clientVersion;
        /**
         * Unlike the string fields, an unset int is still written, as 0, because Gson omits only
         * null values by default.
         */
        @SerializedName("batteryRemainingMinutes")
        private int batteryRemainingMinutes;

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setPlatformVersion(String platformVersion) {
            this.platformVersion = platformVersion;
        }

        public void setClientVendor(String clientVendor) {
            this.clientVendor = clientVendor;
        }

        public void setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
        }

        public void setBatteryRemainingMinutes(int batteryRemainingMinutes) {
            this.batteryRemainingMinutes = batteryRemainingMinutes;
        }
    }
}
