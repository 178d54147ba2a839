/*
 * Builds the passcode protection text row, enabled only when AppPrivacySettings reports platform
 * support, with a PasscodeToggleListener that holds this factory.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.privacy.AppPrivacySettings;

import unnamed.SettingItem;
import unnamed.TextStyle;

class PasscodeProtectionFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    PasscodeProtectionFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle setting = new TextStyle();
        setting.setText("setting_passcode_protection");
        // Support is checked once, when the row is built; the factory disables the row rather than
        // hiding it.
        setting.setEnabled(AppPrivacySettings.isPlatformSupported());
        setting.setListener(new PasscodeToggleListener(this));
        return setting;
    }
}
