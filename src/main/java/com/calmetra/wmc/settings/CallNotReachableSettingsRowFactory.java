/*
 * Builds the forwarding row for voice calls when the callee is not reachable. A single
 * ForwardingEntry combines the status key, the target key, the not-reachable forwarding type and
 * the audio media type. That entry is wrapped in a one-element list and passed to a
 * ForwardingStatusItem under the row's own key.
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

class CallNotReachableSettingsRowFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer outer;

    CallNotReachableSettingsRowFactory(SettingsInitializer outer) {
        this.outer = outer;
    }

    @Override
    public SettingItem createSetting() {
        // These status and target keys are the same ones used by CallNotReachableToggleRowFactory
        // and CallTargetNotReachableRowFactory.
        ForwardingSettingItem.ForwardingEntry callForwardingEntry = new ForwardingSettingItem.ForwardingEntry("settings_call_forwarding_voice_status_not_reachable", "settings_call_forwarding_voice_target_not_reachable", Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REACHABLE, SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_AUDIO);
        List<ForwardingSettingItem.ForwardingEntry> forwardingEntries = new LinkedList<>();
        forwardingEntries.add(callForwardingEntry);
        ForwardingSettingItem forwardingSettingItem = new ForwardingSettingItem();
        forwardingSettingItem.setKey("settings_call_forwarding_voice_call_not_reachable");
        // The number text starts as the localized disabled string; nothing here reads the current
        // forwarding target.
        forwardingSettingItem.setNumber(COMLibApp.getContext().getString(R.string.settings_call_forwarding_disabled));
        forwardingSettingItem.setAction(new ForwardingSettingItem.ForwardingStatusItem("settings_call_forwarding_voice_call_not_reachable", forwardingEntries));
        return forwardingSettingItem;
    }
}
