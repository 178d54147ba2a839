/*
 * Builds the quick share audio toggle, visible when QuickShareSettings reports type 0 available,
 * with a QuickShareAudioToggleListener that holds this factory.
 */
package com.calmetra.wmc.settings;

import unnamed.SettingItem;
import unnamed.QuickShareSettings;
import unnamed.ToggleSettingAction;

class QuickShareAudioFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    QuickShareAudioFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction setting = new ToggleSettingAction();
        setting.setKey("setting_quick_share_audio");
        // Audio passes 0, video 1 and photo 2 to the same check; availability is read once, when
        // the row is built.
        setting.setVisible(QuickShareSettings.isTypeAvailable(0));
        setting.setAction(new QuickShareAudioToggleListener(this));
        return setting;
    }
}
