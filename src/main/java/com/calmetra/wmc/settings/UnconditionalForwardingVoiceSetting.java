/*
 * Builds the list item for the unconditional voice forwarding target. Clicks are handled by an
 * UnconditionalForwardingClickListener bound to this provider.
 */
package com.calmetra.wmc.settings;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * Area: Settings.
 * <p>
 * Unconditional call forwarding target for voice calls.
 */
class UnconditionalForwardingVoiceSetting implements SettingsManagerImpl.SettingProvider {

   final SettingsInitializer owner;

   UnconditionalForwardingVoiceSetting(SettingsInitializer owner) {
      this.owner = owner;
   }

   @Override
   public SettingItem createSetting() {
      TextStyle textListAction = new TextStyle();
      textListAction.setText("settings_call_forwarding_code_voice_target_unconditional");
      // The owner must allow the feature. With VoLTE off the item then shows regardless of account
      // state, but with VoLTE on the owner must also report an active account.
      textListAction.setVisible(owner.isFeatureAllowed() && (!FeatureFlags.isVoLteEnabled() || owner.isAccountActive()));
      textListAction.setListener(new UnconditionalForwardingClickListener(this));
      return textListAction;
   }
}
