/*
 * Builds the toggle for sharing location with chatbots. Changes are handled by a
 * ShareLocationToggle bound to this provider.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Area: Settings.
 * <p>
 * Handles the share my location setting for the chatbot.
 */
class ChatbotShareLocationSetting implements SettingsManagerImpl.SettingProvider {

   final SettingsInitializer owner;

   ChatbotShareLocationSetting(SettingsInitializer owner) {
      this.owner = owner;
   }

   @Override
   public SettingItem createSetting() {
      ToggleSettingAction toggle = new ToggleSettingAction();
      toggle.setKey("setting_chatbot_share_my_location");
      // Both chatbot support and chatbot location sharing must be enabled; location sharing alone
      // does not show the toggle.
      toggle.setVisible(AccountManager.getInstance().getCapabilities().isChatbotEnabled()
            && AccountManager.getInstance().getCapabilities().isChatbotLocationSharingEnabled());
      toggle.setAction(new ShareLocationToggle(this));
      return toggle;
   }
}
