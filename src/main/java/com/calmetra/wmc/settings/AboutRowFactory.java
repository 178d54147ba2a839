/*
 * Builds the "about" text row for the settings list; taps on it are handled by an
 * OpenSettingsClickListener, which is given this factory.
 */
package com.calmetra.wmc.settings;

import unnamed.SettingItem;
import unnamed.TextStyle;

class AboutRowFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer outer;

    AboutRowFactory(SettingsInitializer outer) {
        this.outer = outer;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle aboutItem = new TextStyle();
        aboutItem.setText("about");
        aboutItem.setListener(new OpenSettingsClickListener(this));
        return aboutItem;
    }
}
