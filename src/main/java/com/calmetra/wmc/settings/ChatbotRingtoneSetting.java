/*
 * Builds the list item for choosing the chatbot notification ringtone. Clicks and the summary text
 * are delegated to ChatbotRingtoneSettingListener, which calls back into owner through this
 * provider.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * Area: Settings.
 * <p>
 * Handle the chatbot ringtone.
 */
class ChatbotRingtoneSetting implements SettingsManagerImpl.SettingProvider {

   final SettingsInitializer owner;

   ChatbotRingtoneSetting(SettingsInitializer owner) {
      this.owner = owner;
   }

   @Override
   public SettingItem createSetting() {
      TextStyle textListAction = new TextStyle();
      textListAction.setText("setting_chatbot_notification_ringtone");
      // All three must hold: the account supports chatbots, chatbot notifications are on in the
      // default preferences, and chatbots are enabled for the current account. If any of them is
      // false, the item is hidden.
      boolean enableRingtone = AccountManager.getInstance().getCapabilities().isChatbotEnabled() &&
            PreferencesProvider.getDefaultPreferences().isChatbotNotificationsEnabled() &&
            PreferencesProvider.getDefaultPreferences().isChatbotEnabled(AccountManager.getInstance().getCurrentAccount());
      textListAction.setVisible(enableRingtone);
      // The listener reaches owner through this provider to open the picker.
      textListAction.setListener(new ChatbotRingtoneSettingListener(this));
      return textListAction;
   }
}
