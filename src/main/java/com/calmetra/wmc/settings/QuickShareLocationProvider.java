package com.calmetra.wmc.settings;

import unnamed.QuickShareSettings;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Setting item factory for the "quick share current location" row
 * <br/>
 * Note: The setting id is "setting_quick_share_current_location".
 * <br/>
 */
class QuickShareLocationProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    QuickShareLocationProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction toggleItem = new ToggleSettingAction();
        toggleItem.setKey("setting_quick_share_current_location");
        // Hidden unless quick share type 3 is available. The toggle listener reads its own
        // preference and adds the favourites limit.
        toggleItem.setVisible(QuickShareSettings.isTypeAvailable(3));
        toggleItem.setAction(new QuickShareLocationToggle(this));
        return toggleItem;
    }
}
