package com.calmetra.wmc.settings;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ForwardingSettingItem;
import unnamed.SettingItem;

/**
 * Area: Settings.
 * <p>
 * Auto accept file transfer item, visible only when the auto accept file transfer value is positive.
 */

class AutoAcceptFileTransferSetting implements SettingsManagerImpl.SettingProvider {

   final SettingsInitializer owner;

   AutoAcceptFileTransferSetting(SettingsInitializer owner) {
      this.owner = owner;
   }

   @Override
   public SettingItem createSetting() {
      ForwardingSettingItem dialog = new ForwardingSettingItem();
      // A size of zero or below hides the item; any positive size shows it.
      dialog.setVisible(PreferencesProvider.getDefaultPreferences().getAutoAcceptFileTransferSize() > 0);
      return dialog;
   }
}
