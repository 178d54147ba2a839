/*
 * Builds the text row that leads to the in-app store, handing its clicks to
 * InAppStoreClickListener.
 */
package com.calmetra.wmc.settings;

import android.text.TextUtils;

import com.calmetra.wmc.store.StoreManager;

import unnamed.SettingItem;
import unnamed.TextStyle;

class InAppStoreItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    InAppStoreItemFactory(SettingsInitializer settingsInitializer) {
        this.owner = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle textStyle = new TextStyle();
        textStyle.setText("setting_inapp_store");
        // A null or empty store URL disables the row, since TextUtils.isEmpty treats both as
        // empty.
        textStyle.setEnabled(!TextUtils.isEmpty(StoreManager.getInstance().getStoreUrl()));
        textStyle.setListener(new InAppStoreClickListener(this));
        return textStyle;
    }
}
