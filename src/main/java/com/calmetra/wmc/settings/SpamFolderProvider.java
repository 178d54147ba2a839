/*
 * Builds the spam folder row as a text item, enabled when BlackListUtils.isBlockingAvailable()
 * returns true, with clicks going to a SpamFolderClickHandler given this provider.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.blacklist.BlackListUtils;

import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * Setting item factory for the spam folder row
 */
class SpamFolderProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    SpamFolderProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle textItem = new TextStyle();
        textItem.setText("setting_spam_folder");
        // This check is isBlockingAvailable, not the isFeatureEnabled used by the blocklist row.
        textItem.setEnabled(BlackListUtils.isBlockingAvailable());
        textItem.setListener(new SpamFolderClickHandler(this));
        return textItem;
    }
}
