package com.calmetra.wmc.settings;

import com.calmetra.wmc.device.DeviceSupportManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class NotificationDialtonesItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    NotificationDialtonesItemFactory(SettingsInitializer settingsInitializer) {
        this.owner = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction toggleSettingAction = new ToggleSettingAction();
        toggleSettingAction.setKey("setting_notification_dialtones");
        // Always enabled outside limited mode. In limited mode it is enabled only on a device of
        // the device support list (which names no dialtone flag of its own).
        toggleSettingAction.setEnabled(!FeatureFlags.isLimitedMode() || DeviceSupportManager.getInstance().isSupportedModel());
        toggleSettingAction.setAction(new ToggleStateItem(this));
        return toggleSettingAction;
    }
}
