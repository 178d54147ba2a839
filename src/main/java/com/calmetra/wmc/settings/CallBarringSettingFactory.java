/*
 * Builds the toggle for unconditional barring of incoming calls, with its enabled state computed
 * on each createSetting call from the account configuration and the restriction flag.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class CallBarringSettingFactory implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer presenter;

    CallBarringSettingFactory(SettingsInitializer presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public SettingItem createSetting()
    {
        // The setting is only available when at least one of these capabilities is present
        final boolean haveAccount = AccountManager.getInstance().getAccountConfiguration().getFlashMessageApi()
                || AccountManager.getInstance().getAccountConfiguration().getGeolocationApi()
                || AccountManager.getInstance().getAccountConfiguration().getGroupChatApi()
                || AccountManager.getInstance().getAccountConfiguration().getPaniApi()
                || AccountManager.getInstance().getAccountConfiguration().getPreferences();

        ToggleSettingAction setting = new ToggleSettingAction();
        setting.setKey("settings_call_barring_incoming_unconditional");
        // If all five capability getters return false, the toggle is disabled whatever
        // FeatureFlags.isRestricted() returns.
        setting.setEnabled(haveAccount && !FeatureFlags.isRestricted());
        // The listener gets this factory and the same key literal that was set on the item.
        setting.setAction(new CallBarringUnconditionalListener(this, "settings_call_barring_incoming_unconditional"));
        return setting;
    }
}
