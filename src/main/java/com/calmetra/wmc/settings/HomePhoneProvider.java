/*
 * Builds a text header item labelled home_phone_header, visible only when AccountStateHelper
 * reports support.
 */
package com.calmetra.wmc.settings;

import unnamed.AccountStateHelper;
import unnamed.SettingItem;
import unnamed.TextItem;

class HomePhoneProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    HomePhoneProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        TextItem x = new TextItem();
        x.setLabel("home_phone_header");
        // The support check is read once, when the item is built.
        x.setVisible(AccountStateHelper.isSupported());
        return x;
    }
}
