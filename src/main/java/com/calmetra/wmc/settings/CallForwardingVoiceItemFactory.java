/*
 * Builds the row that shows the unconditional voice forwarding state. It wires one forwarding
 * entry (status key, target key, unconditional type, audio media) into a status item under the
 * row's own key.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;

import java.util.LinkedList;

import unnamed.ForwardingSettingItem;
import unnamed.SettingItem;

class CallForwardingVoiceItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    CallForwardingVoiceItemFactory(SettingsInitializer settingsInitializer) {
        this.owner = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        ForwardingSettingItem.ForwardingEntry forwardingEntry = new ForwardingSettingItem.ForwardingEntry("settings_call_forwarding_voice_status_unconditional", "settings_call_forwarding_voice_target_unconditional", Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_UNCONDITIONAL, SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_AUDIO);
        // The status item takes a list of entries, and this row gives it only the single
        // unconditional audio entry.
        LinkedList linkedList = new LinkedList();
        linkedList.add(forwardingEntry);
        ForwardingSettingItem forwardingSettingItem = new ForwardingSettingItem();
        forwardingSettingItem.setKey("settings_call_forwarding_voice_call_unconditional");
        // The shown number starts as the localized forwarding-disabled text, read through the
        // library's application context.
        forwardingSettingItem.setNumber(COMLibApp.getContext().getString(R.string.settings_call_forwarding_disabled));
        forwardingSettingItem.setStatusItem(new ForwardingSettingItem.ForwardingStatusItem("settings_call_forwarding_voice_call_unconditional", linkedList));
        return forwardingSettingItem;
    }
}
