/*
 * Builds the quick share video toggle, visible when QuickShareSettings reports type 1 available,
 * with a QuickShareVideoToggleListener that holds this factory.
 */
package com.calmetra.wmc.settings;

import unnamed.QuickShareSettings;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class QuickShareVideoFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    QuickShareVideoFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction setting = new ToggleSettingAction();
        setting.setKey("setting_quick_share_video");
        // Swapping this number with the 0 or 2 used by the audio and photo factories would tie
        // this row to another type's availability.
        setting.setVisible(QuickShareSettings.isTypeAvailable(1));
        setting.setAction(new QuickShareVideoToggleListener(this));
        return setting;
    }
}
