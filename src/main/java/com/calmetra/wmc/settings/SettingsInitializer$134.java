/*
 * Creates the text setting for the call forwarding no-reply time. Unlike the toggles it is always
 * enabled, and the capability-and-VoLTE rule instead decides whether it is shown.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.capabilities.AppCapabilities;
import com.calmetra.wmc.settings.entities.BaseSetting;
import com.calmetra.wmc.settings.entities.TextSetting;
import com.calmetra.wmc.volte.VolteUtils;

final class SettingsInitializer$134 implements SettingsRegistry.Factory {
    SettingsInitializer$134() {
    }

    @Override
    public BaseSetting create() {
        boolean isEnabled = false;
        boolean isAvailable = AppCapabilities.hasVoiceCallCapability() || AppCapabilities.hasVideoCallCapability() || AppCapabilities.hasIpVoiceCallCapability() || AppCapabilities.hasIpVideoCallCapability() || AppCapabilities.hasCsCallCapability();
        // The hint string is formatted with 5 and 180 as arguments, and the maximum length of 3
        // fits the three-digit upper value 180.
        TextSetting setting = new TextSetting().setKey("settings_call_forwarding_no_reply_time").setEnabled(true).setHint(COMLibApp.getContext().getString(R.string.calls_supp_services_no_reply_time_dialog_place_holder, Integer.valueOf(5), Integer.valueOf(180))).setMaxLength(3);
        if (isAvailable && !VolteUtils.isVolteEnabled()) {
            isEnabled = true;
        }
        // Here isEnabled feeds setVisible, so with VoLTE on the field is hidden rather than
        // disabled.
        return setting.setVisible(isEnabled).setAction(new SettingsInitializer$134$1(this, "settings_call_forwarding_no_reply_time"));
    }
}
