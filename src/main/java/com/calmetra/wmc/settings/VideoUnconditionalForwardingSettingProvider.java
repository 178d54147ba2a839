/*
 * Builds the unconditional video call-forwarding row as a text item that opens a dialog through
 * CallForwardingDialogListener.
 */
package com.calmetra.wmc.settings;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

class VideoUnconditionalForwardingSettingProvider implements SettingsManagerImpl.SettingProvider {

  final SettingsInitializer owner;

  VideoUnconditionalForwardingSettingProvider(SettingsInitializer owner) {
    this.owner = owner;
  }

  @Override
  public SettingItem createSetting() {
    TextStyle item = new TextStyle();
    item.setText("settings_call_forwarding_code_video_target_unconditional");
    // The owner's isFeatureAllowed must hold; the account must also be active, but only when the
    // account-check flag is on. For example, with the flag off an inactive account still gets an
    // enabled row.
    item.setEnabled(this.owner.isFeatureAllowed()
        && (!FeatureFlags.isAccountCheckRequired() || this.owner.isAccountActive()));
    item.setListener(new CallForwardingDialogListener(this));
    return item;
  }

}
