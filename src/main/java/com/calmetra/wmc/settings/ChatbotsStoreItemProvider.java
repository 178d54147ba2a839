/*
 * Builds the settings row that opens the chatbots store. Its visibility depends on the account
 * configuration and on the user's preferences, and its click listener is given this provider. Each
 * call to createSetting builds a new item.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.UserPreferences;

import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * This provider is responsible for displaying the Chatbots Store.
 */
class ChatbotsStoreItemProvider implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer settings;

    ChatbotsStoreItemProvider(SettingsInitializer settings)
    {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting()
    {
        TextStyle option = new TextStyle();
        option.setText("setting_chatbots_store");

        // Both checks must pass. The && skips the preference lookup for the current account
        // whenever the configuration has chatbots turned off.
        option.setVisible(AccountManager.getInstance().getConfig().isChatbotsEnabled()
            && UserPreferences.getInstance().isChatbotsStoreEnabled(AccountManager.getInstance().getCurrentAccount()));

        option.setListener(new ChatbotsStoreClickListener(this));
        return option;
    }
}
