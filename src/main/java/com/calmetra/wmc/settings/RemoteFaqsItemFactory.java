/*
 * Creates a text row for remote FAQs, with no visibility condition set, whose clicks go to a
 * listener that is given this factory.
 */
package com.calmetra.wmc.settings;

import unnamed.SettingItem;
import unnamed.TextStyle;

class RemoteFaqsItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    RemoteFaqsItemFactory(SettingsInitializer settingsInitializer) {
        this.settings = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle item = new TextStyle();
        item.setText("setting_remote_faqs");
        item.setListener(new RemoteFaqsClickListener(this));
        return item;
    }
}
