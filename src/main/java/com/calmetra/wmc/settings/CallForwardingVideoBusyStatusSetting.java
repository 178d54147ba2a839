/*
 * Builds the on/off switch for forwarding video calls when the line is busy. createSetting reads
 * the current account's capabilities and the VoLTE flag each time it runs, so the switch reflects
 * their state at build time. Its action is an asynchronous forward action that links the busy
 * status key to the busy target key and carries the busy forwarding type and the video media type.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Area: Settings.
 *
 * Call forwarding for video calls when subscriber is busy.
 */
class CallForwardingVideoBusyStatusSetting implements SettingsManagerImpl.SettingProvider {

   final SettingsInitializer owner;

   CallForwardingVideoBusyStatusSetting(SettingsInitializer owner) {
      this.owner = owner;
   }

   @Override
   public SettingItem createSetting() {
      // Any one of the five capabilities is enough: an account with only call barring enabled
      // still qualifies, while an account with none of them does not.
      boolean isAllowed = AccountManager.getInstance().getCapabilities().isVoiceCallEnabled() ||
            AccountManager.getInstance().getCapabilities().isVideoCallEnabled() ||
            AccountManager.getInstance().getCapabilities().isIpCallEnabled() ||
            AccountManager.getInstance().getCapabilities().isCallForwardingEnabled() ||
            AccountManager.getInstance().getCapabilities().isCallBarringEnabled();

      ToggleSettingAction toggle = new ToggleSettingAction();
      toggle.setKey("settings_call_forwarding_video_status_busy");
      // Both conditions must hold, so with VoLTE enabled the switch stays hidden whatever the
      // capabilities are.
      toggle.setVisible(isAllowed && !FeatureFlags.isVoLteEnabled());
      // The status key comes first and the target key second; CallForwardingVideoTargetBusySetting
      // passes the same two keys in the reverse order.
      toggle.setAction(new ToggleSettingAction.AsyncToggleSettingForwardAction("settings_call_forwarding_video_status_busy",
                                                            "settings_call_forwarding_video_target_busy",
                                                            Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY,
                                                            SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO));
      return toggle;
   }
}
