/*
 * Lazily creates one shared VoWifiInterfaceImpl with double-checked locking and, separately,
 * registers four VoWifi setting keys with the shared SettingsManager; getInstance and bindSettings
 * share no state, and neither has to be called before the other.
 */
package com.calmetra.wmc.vowifi;

import com.calmetra.wmc.settings.SettingsManager;

import androidx.annotation.Keep;
import unnamed.VoWifiInterface;

@Keep
public class VoWifiManager {

    private static volatile VoWifiInterface instance = null;

    /**
     * Get instance of VoWifiInterface
     *
     * @return Instance
     */
    @Keep
    public static VoWifiInterface getInstance() {
        if (instance == null) {
            synchronized (VoWifiManager.class) {
                // Checked again under the lock, so threads racing past the first null check build
                // only one instance.
                if (instance == null) {
                    instance = new VoWifiInterfaceImpl();
                }
            }
        }
        return instance;
    }

    @Keep
    public static void bindSettings() {
        SettingsManager.getInstance().bindSetting("setting_vowifi");
        SettingsManager.getInstance().bindSetting("setting_ask_enable_vowifi");
        SettingsManager.getInstance().bindSetting("setting_connected_to_vowifi");
        SettingsManager.getInstance().bindSetting("setting_known_networks_vowifi");
    }
}
