/*
 * Builds a toggle setting keyed for outgoing international call barring. Each create call makes a
 * new setting, enabled only when the app has at least one call capability and VoLTE is off, with
 * an action built from this factory and the same key.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.capabilities.AppCapabilities;
import com.calmetra.wmc.settings.entities.BaseSetting;
import com.calmetra.wmc.settings.entities.ToggleSetting;
import com.calmetra.wmc.volte.VolteUtils;

final class SettingsInitializer$131 implements SettingsRegistry.Factory {
    SettingsInitializer$131() {
    }

    @Override
    public BaseSetting create() {
        boolean isEnabled = false;
        boolean isAvailable = AppCapabilities.hasVoiceCallCapability() || AppCapabilities.hasVideoCallCapability() || AppCapabilities.hasIpVoiceCallCapability() || AppCapabilities.hasIpVideoCallCapability() || AppCapabilities.hasCsCallCapability();
        ToggleSetting setting = new ToggleSetting().setKey("settings_call_barring_outgoing_international");
        // The double negation reduces to isAvailable && !isVolteEnabled; for example, voice
        // capability present but VoLTE on leaves the toggle disabled.
        if (!(!isAvailable || VolteUtils.isVolteEnabled())) {
            isEnabled = true;
        }
        return setting.setEnabled(isEnabled).setAction(new SettingsInitializer$131$1(this, "settings_call_barring_outgoing_international"));
    }
}
