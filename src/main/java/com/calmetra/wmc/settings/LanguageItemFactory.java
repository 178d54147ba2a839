/*
 * Builds the application language choice row: one label for each supported locale's display
 * language, plus a leading device language entry. LanguageChoiceListener gets the locale list to
 * map picks back to locales.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.locale.LocaleManager;
import com.calmetra.wmc.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.Builder;
import unnamed.SettingItem;

class LanguageItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    LanguageItemFactory(SettingsInitializer settingsInitializer) {
        this.owner = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        List<Locale> arrayList = LocaleManager.getInstance().getSupportedLocales();
        ArrayList arrayList2 = new ArrayList();
        for (Locale locale : arrayList) {
            // Labels follow the order of the supported locales, so label i names locale i.
            arrayList2.add(AppUtils.convertCase(locale.getDisplayLanguage(), 16384));
        }
        // The first entry stands for the device language
        arrayList.add(0, null);
        // Both lists get their new entry at index 0, which keeps them aligned: a picked position
        // of 0 sends a null locale to the listener.
        arrayList2.add(0, COMLibApp.getContext().getString(R.string.setting_application_language_device_language));
        Builder setting = new Builder();
        setting.setKey("setting_application_language");
        setting.setTags(arrayList2);
        setting.setAction(new LanguageChoiceListener(this, arrayList));
        return setting;
    }
}
