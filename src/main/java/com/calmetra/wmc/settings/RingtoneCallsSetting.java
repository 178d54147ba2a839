/*
 * Builds the list item for picking the incoming call ringtone. The item is hidden when the hide
 * flag for call ringtones is set or when the account supports none of voice, video or IP calls.
 * Clicks and the summary are delegated to RingtoneCallsSettingListener.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.BaseAccountCapabilities;
import com.calmetra.wmc.capabilities.AccountCapabilities;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * Area: Settings.
 * <p>
 * Handle the ringtone for calls.
 */
class RingtoneCallsSetting implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer owner;

    RingtoneCallsSetting(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        // Capabilities are fetched once and reused for the three checks below.
        AccountCapabilities caps = AccountManager.getInstance().getCapabilities();

        // The hide flag takes precedence: when it is set, the item is hidden even with every call
        // type enabled. Otherwise one call capability is enough. Forwarding and barring
        // capabilities do not count here, unlike in the forwarding items.
        boolean isAllowed = !FeatureFlags.isCallRingtoneHidden() && (
                caps.isVoiceCallEnabled() ||
                        caps.isVideoCallEnabled() ||
                        caps.isIpCallEnabled());

        TextStyle textListAction = new TextStyle();
        textListAction.setText("setting_notification_ringtone_calls");
        textListAction.setVisible(isAllowed);
        textListAction.setListener(new RingtoneCallsSettingListener(this));
        return textListAction;
    }
}
