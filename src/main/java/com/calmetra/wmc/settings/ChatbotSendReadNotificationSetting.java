/*
 * Builds the toggle for sending read notifications to chatbots. It is visible only when the
 * account supports chatbots, and its changes go to a ChatbotSendReadNotificationListener bound to
 * this provider.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Area: Settings.
 * <p>
 * Handle the send read notification for the chatbot.
 */
class ChatbotSendReadNotificationSetting implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer owner;

    ChatbotSendReadNotificationSetting(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction toggle = new ToggleSettingAction();
        toggle.setKey("setting_chatbot_send_read_notification");
        // Only the account capability is checked here, unlike the chatbot ringtone item, which
        // also checks the notification preferences.
        toggle.setVisible(AccountManager.getInstance().getCapabilities().isChatbotEnabled());
        toggle.setAction(new ChatbotSendReadNotificationListener(this));
        return toggle;
    }
}
