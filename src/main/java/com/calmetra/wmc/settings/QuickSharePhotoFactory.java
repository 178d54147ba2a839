/*
 * Builds the quick share photo toggle, visible when QuickShareSettings reports type 2 available,
 * with a QuickSharePhotoToggleListener that holds this factory.
 */
package com.calmetra.wmc.settings;

import unnamed.QuickShareSettings;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class QuickSharePhotoFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    QuickSharePhotoFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction setting = new ToggleSettingAction();
        // This key must match the one QuickSharePhotoToggleListener passes to
        // updateSelectionList.
        setting.setKey("setting_quick_share_photo");
        // Availability is evaluated once here, when the row is built; audio passes 0 and video 1
        // to the same check.
        setting.setVisible(QuickShareSettings.isTypeAvailable(2));
        setting.setAction(new QuickSharePhotoToggleListener(this));
        return setting;
    }
}
