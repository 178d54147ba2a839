/*
 * Builds the font size choice row from the app's font sizes, using each size's text as a label. A
 * FontSizeChoiceListener holds the same list to turn a picked label back into a scale.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.components.font.FontUtils;
import com.calmetra.wmc.utils.ScaledText;

import java.util.LinkedList;
import java.util.List;

import unnamed.Builder;
import unnamed.SettingItem;

class FontSizeItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    FontSizeItemFactory(SettingsInitializer settingsInitializer) {
        this.owner = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        List<ScaledText> fontSizes = FontUtils.getFontSizes(COMLibApp.getContext());
        LinkedList linkedList = new LinkedList();
        // Labels are added in the order of fontSizes, so label i and size i describe the same
        // entry.
        for (ScaledText scaledText : fontSizes) {
            linkedList.add(scaledText.getText());
        }
        Builder setting = new Builder();
        setting.setKey("setting_font_size");
        setting.setTags(linkedList);
        setting.setAction(new FontSizeChoiceListener(this, fontSizes));
        return setting;
    }
}
