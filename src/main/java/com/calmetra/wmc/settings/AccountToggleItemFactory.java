/*
 * Builds a toggle setting row tied to one account. The row is enabled only when an account is
 * present, and its visibility comes from the constructor flag. Its action receives this factory,
 * so the toggle handler can reach the stored initializer, account and position.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.Account;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Provides a {@link ToggleSettingAction} bound to an account.
 */
class AccountToggleItemFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer settings;

    final String settingKey;

    final Account account;

    final boolean enabled;

    final int index;

    AccountToggleItemFactory(SettingsInitializer settings,
            String settingKey,
            Account account,
            boolean enabled,
            int index) {
        this.settings = settings;
        this.settingKey = settingKey;
        this.account = account;
        this.enabled = enabled;
        this.index = index;
    }

    @Override
    public SettingItem createSetting() {
        final ToggleSettingAction item = new ToggleSettingAction();
        item.setKey(settingKey);
        // A null account disables the toggle; whether it is shown at all still depends on the
        // enabled flag.
        item.setEnabled(account != null);
        item.setVisible(enabled);
        item.setAction(new RcsServiceToggle(this));
        return item;
    }
}
