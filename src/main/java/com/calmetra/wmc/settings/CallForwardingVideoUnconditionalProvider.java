/*
 * Builds the unconditional forwarding item for video calls. One ForwardingEntry joins the
 * unconditional status and target keys to the unconditional forwarding type and the video media
 * type, and a ForwardingStatusItem under the item's own key carries it. It differs from the
 * not-reachable item only in its keys and forwarding type.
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

class CallForwardingVideoUnconditionalProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    CallForwardingVideoUnconditionalProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        ForwardingSettingItem.ForwardingEntry entry = new ForwardingSettingItem.ForwardingEntry(
            "settings_call_forwarding_video_status_unconditional",
            "settings_call_forwarding_video_target_unconditional",
            Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_UNCONDITIONAL,
            SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO
        );
        List<ForwardingSettingItem.ForwardingEntry> list = new LinkedList<>();
        list.add(entry);
        ForwardingSettingItem x = new ForwardingSettingItem();
        x.setKey("settings_call_forwarding_video_call_unconditional");
        // The number text starts as the localized disabled string, whatever the stored forwarding
        // state is.
        x.setNumber(COMLibApp.getContext().getString(R.string.settings_call_forwarding_disabled));
        x.setStatus(new ForwardingSettingItem.ForwardingStatusItem("settings_call_forwarding_video_call_unconditional", list));
        return x;
    }
}
