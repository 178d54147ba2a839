/*
 * Builds the show last active toggle row, checked when the default preferences hold a positive
 * last active time, with changes handled by a ConversationToggle bound to this provider.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.utils.AppPreferences;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Setting item factory for the "last active toggle" row
 */
class LastActiveToggleProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    LastActiveToggleProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction toggleItem = new ToggleSettingAction();
        toggleItem.setKey("setting_show_last_active");
        // Zero or a negative time leaves the toggle off; e.g. 1L turns it on.
        toggleItem.setChecked(AppPreferences.getDefaultPreferences().getLastActiveTime() > 0L);
        toggleItem.setAction(new ConversationToggle(this));
        return toggleItem;
    }
}
