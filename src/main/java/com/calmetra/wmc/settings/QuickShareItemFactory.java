/*
 * Builds the toggle row for quick sharing of favourite stickers, with
 * QuickShareStickersToggleListener handling its changes.
 */
package com.calmetra.wmc.settings;

import unnamed.QuickShareSettings;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class QuickShareItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    QuickShareItemFactory(SettingsInitializer settingsInitializer) {
        this.owner = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction toggleSettingAction = new ToggleSettingAction();
        toggleSettingAction.setKey("setting_quick_share_favourite_stickers");
        // The toggle is enabled only when QuickShareSettings reports quick share type 4 as
        // available.
        toggleSettingAction.setEnabled(QuickShareSettings.isTypeAvailable(4));
        toggleSettingAction.setAction(new QuickShareStickersToggleListener(this));
        return toggleSettingAction;
    }
}
