/*
 * Builds a plain text settings row labelled by the app guide key; its click listener is a
 * RestartAppGuideDialog holding this factory, which gives the listener access to the shared
 * initializer.
 */
package com.calmetra.wmc.settings;

import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * Specialised {@link SettingItem} for app guide button.
 */
class AppGuideItemFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer settings;

    AppGuideItemFactory(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        final TextStyle item = new TextStyle();
        item.setText("setting_app_guide");
        item.setListener(new RestartAppGuideDialog(this));
        return item;
    }
}
