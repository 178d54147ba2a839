/*
 * Builds the favourite stickers row, enabled only when QuickShareSettings reports type 4 as
 * available. Taps go to a StoreSettingsHandler, which is given this factory and so can reach the
 * map passed in at construction.
 */
package com.calmetra.wmc.settings;

import java.util.Map;

import unnamed.QuickShareSettings;
import unnamed.SettingItem;
import unnamed.TextStyle;

class FavouriteStickersRowFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer outer;
    final Map favouriteStickers;

    FavouriteStickersRowFactory(SettingsInitializer outer, Map favouriteStickers) {
        this.outer = outer;
        this.favouriteStickers = favouriteStickers;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle textStyle = new TextStyle();
        textStyle.setText("setting_select_favourite_stickers");
        textStyle.setEnabled(QuickShareSettings.isTypeAvailable(4));
        textStyle.setListener(new StoreSettingsHandler(this));
        return textStyle;
    }


}
