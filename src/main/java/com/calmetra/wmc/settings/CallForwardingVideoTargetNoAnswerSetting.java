/*
 * Builds the number-entry item for the video-call forwarding target used when a call is not
 * answered. The item is always enabled and uses the localized target dialog message as its label.
 * Its locked flag comes from the same check that governs the no-answer status toggle's visibility.
 * Its asynchronous text action pairs the no-answer target key with the no-answer status key.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.ForwardSettingAction;
import unnamed.SettingItem;

/**
 * Area: Settings.
 *
 *  Call forwarding for video calls number input.
 */
class CallForwardingVideoTargetNoAnswerSetting implements SettingsManagerImpl.SettingProvider {

   final SettingsInitializer owner;

   CallForwardingVideoTargetNoAnswerSetting(SettingsInitializer owner) {
      this.owner = owner;
   }

   @Override
   public SettingItem createSetting() {
      // Any single capability among voice, video, IP call, forwarding and barring makes this true.
      boolean isAllowed = AccountManager.getInstance().getCapabilities().isVoiceCallEnabled() ||
            AccountManager.getInstance().getCapabilities().isVideoCallEnabled() ||
            AccountManager.getInstance().getCapabilities().isIpCallEnabled() ||
            AccountManager.getInstance().getCapabilities().isCallForwardingEnabled() ||
            AccountManager.getInstance().getCapabilities().isCallBarringEnabled();

      ForwardSettingAction forwardSetting = new ForwardSettingAction();
      forwardSetting.setCaption("settings_call_forwarding_video_target_no_answer");
      forwardSetting.setEnabled(true);
      forwardSetting.setLabel(COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message));
      // Locked is true only when some capability is present and VoLTE is disabled; an account with
      // no call capabilities gets false.
      forwardSetting.setLocked(isAllowed && !FeatureFlags.isVoLteEnabled());
      // The target key comes first and the status key second, mirroring the no-answer status
      // toggle, which lists them the other way round.
      forwardSetting.setAction(new ForwardSettingAction.AsyncTextSettingForwardAction("settings_call_forwarding_video_target_no_answer",
                                                                "settings_call_forwarding_video_status_no_answer"));
      return forwardSetting;
   }
}
