/*
 * Builds the settings entry for video calls forwarded when the user is not registered. It follows
 * the same pattern as the busy provider: one forwarding entry ties a status key and a target key
 * to the not-registered type and the video media type. That entry goes into a status item stored
 * under the item's own key. The shown number starts as the localized "disabled" string.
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

class CallForwardingNotRegisteredGroupProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    CallForwardingNotRegisteredGroupProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        // These status and target keys are the same ones used by the not-registered video toggle
        // and by the forwarding target dialog, so all three refer to the same stored values.
        ForwardingSettingItem.ForwardingEntry entry = new ForwardingSettingItem.ForwardingEntry("settings_call_forwarding_video_status_not_registered", "settings_call_forwarding_video_target_not_registered", Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REGISTERED, SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO);
        List<ForwardingSettingItem.ForwardingEntry> linkedList = new LinkedList<>();
        linkedList.add(entry);
        ForwardingSettingItem forwardingSettingItem = new ForwardingSettingItem();
        // The item key and the status item key must be the same string, which is why the literal
        // appears twice.
        forwardingSettingItem.setKey("settings_call_forwarding_video_call_not_registered");
        forwardingSettingItem.setNumber(COMLibApp.getContext().getString(R.string.settings_call_forwarding_disabled));
        forwardingSettingItem.setStatusItem(new ForwardingSettingItem.ForwardingStatusItem("settings_call_forwarding_video_call_not_registered", linkedList));
        return forwardingSettingItem;
    }
}
