/*
 * Backs the chatbot send-read-notification toggle with a boolean in default preferences. A state
 * change writes the flag, then marks the current account's display-notification app setting as
 * invalidated. isChecked reads the same preference key, with the toggle's configured default for
 * its row key as fallback.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class ChatbotSendReadNotificationListener extends ToggleSettingAction.ToggleSettingBaseAction {
    final ChatbotSendReadNotificationSetting settingItem;

    ChatbotSendReadNotificationListener(ChatbotSendReadNotificationSetting settings) {
        this.settingItem = settings;
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment activity, BaseAdapter adapter, boolean isToggleEnabled) {

        // The write here and the read in isChecked use the same preference key; change both
        // together.
        PreferencesProvider.getDefaultPreferences().putBoolean(
                COMLibApp.getContext(),
                "chatbot_send_read_notification",
                isToggleEnabled);

        // Runs after the write, so anything reacting to the invalidation can read the new value.
        AccountManager.getInstance().getCurrentAccount().getAppSettings().notifySettingInvalidated(
                Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED);
    }

    @Override
    public boolean isSelectable() {
        // Selectable only while chatbot use is enabled for the current account.
        return PreferencesProvider.getDefaultPreferences().isChatbotEnabled(AccountManager.getInstance().getCurrentAccount());
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().getBoolean(COMLibApp.getContext(),
                "chatbot_send_read_notification",
                SettingsManager.getInstance().getToggleDefaultValue("setting_chatbot_send_read_notification"));
    }
}
