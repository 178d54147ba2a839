/*
 * Builds the blocklist settings row as a text item, enabled when BlackListUtils.isFeatureEnabled()
 * returns true, with clicks going to a BlocklistClickHandler given this provider.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.blacklist.BlackListUtils;

import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * Setting item factory for the blocklist row
 */
class BlocklistSettingProvider implements SettingsManagerImpl.SettingProvider {
    /**
     * Assigned once at construction; createSetting does not read it.
     */
    final SettingsInitializer owner;

    BlocklistSettingProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle textItem = new TextStyle();
        textItem.setText("setting_blocklist");
        textItem.setEnabled(BlackListUtils.isFeatureEnabled());
        textItem.setListener(new BlocklistClickHandler(this));
        return textItem;
    }
}
