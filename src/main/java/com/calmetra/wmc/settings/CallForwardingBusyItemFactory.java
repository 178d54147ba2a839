/*
 * Builds the settings row for forwarding voice calls when the line is busy: a forwarding item
 * whose status item holds one audio entry of the busy forwarding type.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;

import java.util.LinkedList;
import java.util.List;

import unnamed.ForwardingSettingItem;
import unnamed.SettingItem;

class CallForwardingBusyItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    CallForwardingBusyItemFactory(SettingsInitializer settingsInitializer) {
        this.settings = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        // The entry ties the status key and the target-number key to the busy forwarding type, for
        // audio only, and it is the only entry in the list.
        ForwardingSettingItem.ForwardingEntry forwardingEntry = new ForwardingSettingItem.ForwardingEntry("settings_call_forwarding_voice_status_busy", "settings_call_forwarding_voice_target_busy", Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY, SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_AUDIO);
        List<ForwardingSettingItem.ForwardingEntry> entries = new LinkedList<>();
        entries.add(forwardingEntry);
        ForwardingSettingItem forwardingSettingItem = new ForwardingSettingItem();
        forwardingSettingItem.setKey("settings_call_forwarding_voice_call_busy");
        // The number text starts as the localized disabled string. It is resolved through the app
        // context each time an item is built and is not cached in the factory.
        forwardingSettingItem.setNumber(COMLibApp.getContext().getString(R.string.settings_call_forwarding_disabled));
        // The status item is keyed by the row key, not by the entry keys.
        forwardingSettingItem.setStatusItem(new ForwardingSettingItem.ForwardingStatusItem("settings_call_forwarding_voice_call_busy", entries));
        return forwardingSettingItem;
    }
}
