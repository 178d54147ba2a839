/*
 * Builds the settings entry for video calls forwarded when the line is busy. A single forwarding
 * entry links a status key and a target key to the busy forwarding type and the video media type.
 * That entry is wrapped in a status item stored under the item's own key. Until real data arrives,
 * the shown number is the localized "forwarding disabled" string.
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

class CallForwardingBusyProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    CallForwardingBusyProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        // The status key comes first and the target key second, and both carry the busy suffix so
        // that they match the item key set below.
        ForwardingSettingItem.ForwardingEntry entry = new ForwardingSettingItem.ForwardingEntry("settings_call_forwarding_video_status_busy", "settings_call_forwarding_video_target_busy", Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY, SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO);
        List<ForwardingSettingItem.ForwardingEntry> linkedList = new LinkedList<>();
        linkedList.add(entry);
        ForwardingSettingItem forwardingSettingItem = new ForwardingSettingItem();
        forwardingSettingItem.setKey("settings_call_forwarding_video_call_busy");
        // The number is only a starting label read from resources, so the entry shows "disabled"
        // until something replaces it.
        forwardingSettingItem.setNumber(COMLibApp.getContext().getString(R.string.settings_call_forwarding_disabled));
        forwardingSettingItem.setStatusItem(new ForwardingSettingItem.ForwardingStatusItem("settings_call_forwarding_video_call_busy", linkedList));
        return forwardingSettingItem;
    }
}
