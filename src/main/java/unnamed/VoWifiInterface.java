package unnamed;

/**
 * Voice over Wi-Fi: asks the user about VoWiFi on a Wi-Fi network and shows its settings once the
 * service registers.
 */
public interface VoWifiInterface {

    /** Opens the VoWiFi screen for the Wi-Fi network named ssid (may be empty). */
    void showVoWifiDialog(String ssid);

    /** The VoWiFi service registered: its settings rows become visible. */
    void onRegistered();
}
