/*
 * Builds the change passcode row as a text item, enabled only when
 * AppPrivacySettings.isPlatformSupported() returns true, with clicks handled by a
 * PasscodeSettingsClickListener given this provider.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.privacy.AppPrivacySettings;

import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * Setting item factory for the "Change passcode" row
 * <br/>
 * Note: Setting id is "setting_change_passcode".
 */
class PasscodeChangeItemProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    PasscodeChangeItemProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle textItem = new TextStyle();
        textItem.setText("setting_change_passcode");
        // Support is checked only while the row is built, so a disabled row stays disabled until
        // it is created again.
        textItem.setEnabled(AppPrivacySettings.isPlatformSupported());
        textItem.setListener(new PasscodeSettingsClickListener(this));
        return textItem;
    }
}
