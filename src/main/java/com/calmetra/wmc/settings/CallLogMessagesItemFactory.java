/*
 * Creates the switch for showing messages in the call log, handled by a toggle listener that is
 * given this factory.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class CallLogMessagesItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    CallLogMessagesItemFactory(SettingsInitializer settingsInitializer) {
        this.settings = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction item = new ToggleSettingAction();
        item.setKey("setting_call_log_messages");
        // Visible when the account supports call-log SMS or call-log chat; either one is enough.
        item.setVisible(AccountManager.getInstance().getCurrentAccount().isCallLogSmsSupported() || AccountManager.getInstance().getCurrentAccount().isCallLogChatSupported());
        item.setAction(new CallLogMessagesToggleListener(this));
        return item;
    }
}
