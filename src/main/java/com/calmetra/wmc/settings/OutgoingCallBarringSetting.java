/*
 * Builds the on/off switch for barring outgoing calls. It is shown when the current account has
 * any call, forwarding or barring capability and VoLTE is off. Its action is a
 * CallBarringEnabledToggle that receives this provider and the same key as the switch.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Area: Settings.
 *
 * Toggle for outgoing call barring.
 */
class OutgoingCallBarringSetting implements SettingsManagerImpl.SettingProvider {

   final SettingsInitializer owner;

   OutgoingCallBarringSetting(SettingsInitializer owner) {
      this.owner = owner;
   }

   @Override
   public SettingItem createSetting() {
      // Any one capability is enough, so an account with only call forwarding enabled still passes
      // this check for the barring switch.
      boolean isAllowed = AccountManager.getInstance().getCapabilities().isVoiceCallEnabled() ||
            AccountManager.getInstance().getCapabilities().isVideoCallEnabled() ||
            AccountManager.getInstance().getCapabilities().isIpCallEnabled() ||
            AccountManager.getInstance().getCapabilities().isCallForwardingEnabled() ||
            AccountManager.getInstance().getCapabilities().isCallBarringEnabled();

      ToggleSettingAction toggle = new ToggleSettingAction();
      toggle.setKey("settings_call_barring_outgoing_enabled");
      // With VoLTE enabled the switch is hidden even if every capability is present.
      toggle.setVisible(isAllowed && !FeatureFlags.isVoLteEnabled());
      // The action receives the same key string that the switch itself uses.
      toggle.setAction(new CallBarringEnabledToggle(this, "settings_call_barring_outgoing_enabled"));
      return toggle;
   }
}
