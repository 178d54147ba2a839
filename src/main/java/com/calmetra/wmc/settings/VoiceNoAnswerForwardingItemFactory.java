/*
 * Builds the status row for voice forwarding on no answer. One entry pairs the status and target
 * keys with the no-answer forwarding type and audio media, and the status action receives it in a
 * list. The displayed number starts as the disabled text.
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

/**
 * Specialised {@link ForwardingSettingItem} for showing status on voice when no answer forwarding.
 */
class VoiceNoAnswerForwardingItemFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer settings;

    VoiceNoAnswerForwardingItemFactory(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        // The status key comes first and the target key second; VoiceNoAnswerToggleFactory uses
        // the same keys, so both rows address the same forwarding setting.
        final ForwardingSettingItem.ForwardingEntry entry = new ForwardingSettingItem.ForwardingEntry(
                "settings_call_forwarding_voice_status_no_answer",
                "settings_call_forwarding_voice_target_no_answer",
                Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NO_ANSWER,
                SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_AUDIO);
        final List<ForwardingSettingItem.ForwardingEntry> forwards = new LinkedList<>();
        forwards.add(entry);
        final ForwardingSettingItem item = new ForwardingSettingItem();
        item.setKey("settings_call_forwarding_voice_call_no_answer");
        // The number starts as the disabled string; nothing here reads the actual forwarding
        // state.
        item.setNumber(COMLibApp.getContext().getString(R.string.settings_call_forwarding_disabled));
        // The action key repeats the item key, and the list holds only this one entry.
        item.setAction(new ForwardingSettingItem.ForwardingStatusItem("settings_call_forwarding_voice_call_no_answer", forwards));
        return item;
    }
}
