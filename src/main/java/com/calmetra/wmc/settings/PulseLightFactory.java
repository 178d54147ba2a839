/*
 * Builds the pulse light notification toggle with a PulseLightToggleListener that holds this
 * factory; no visibility or enabled condition is set, so the ToggleSettingAction defaults apply.
 */
package com.calmetra.wmc.settings;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class PulseLightFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    PulseLightFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction setting = new ToggleSettingAction();
        setting.setKey("setting_notification_pulse_light");
        setting.setAction(new PulseLightToggleListener(this));
        return setting;
    }
}
