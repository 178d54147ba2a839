/*
 * Builds the toggle for full screen stickers, shown only when a stored stickers timestamp exists
 * and the account configuration enables stickers.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class FullScreenStickersItemFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer settings;

    FullScreenStickersItemFactory(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        final ToggleSettingAction item = new ToggleSettingAction();
        item.setKey("setting_display_full_screen_stickers");
        // Both parts must hold: a timestamp of 0 hides the toggle even with stickers enabled, and
        // a positive timestamp with stickers disabled hides it too.
        item.setVisible(PreferencesProvider.getDefaultPreferences().getStickersTimestamp() > 0L
                && AccountManager.getInstance().getConfiguration().isStickersEnabled());
        item.setAction(new FullScreenStickersToggleCallback(this));
        return item;
    }
}
