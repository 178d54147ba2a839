/*
 * Builds the FAQ text row with no enabled condition and sends taps to a FaqClickListener, which is
 * given this factory.
 */
package com.calmetra.wmc.settings;

import unnamed.SettingItem;
import unnamed.TextStyle;

class FaqRowFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer outer;

    FaqRowFactory(SettingsInitializer outer) {
        this.outer = outer;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle settings = new TextStyle();
        settings.setText("setting_faqs");
        settings.setListener(new FaqClickListener(this));
        return settings;
    }
}
