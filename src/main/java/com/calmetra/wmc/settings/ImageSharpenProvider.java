/*
 * Builds the image sharpen choice row with one option per ImageSharpen constant, each labelled
 * from the dialog_image_sharpen_level string array, and selection handled by an
 * ImageSharpenLevelSelector holding the options.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.Builder;
import unnamed.FeatureFlags;
import com.calmetra.wmc.calls.utils.CallValues.ImageSharpen;
import unnamed.SettingItem;

/**
 * Setting item factory for the image sharpen row
 */
class ImageSharpenProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    ImageSharpenProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        // Labels are looked up by enum ordinal, so this array needs at least as many entries as
        // ImageSharpen has constants; a shorter one throws ArrayIndexOutOfBoundsException.
        String[] levelNames = COMLibApp.getContext().getResources().getStringArray(R.array.dialog_image_sharpen_level);
        List options = new ArrayList();
        List<String> labels = new ArrayList<>();
        ImageSharpen[] levels = ImageSharpen.values();
        int count = levels.length;

        // Declaration order keeps both lists index-aligned: entry i of labels names entry i of
        // options, e.g. ordinal 2 gets levelNames[2].
        for(int index = 0; index < count; ++index) {
            ImageSharpen level = levels[index];
            options.add(level);
            labels.add(levelNames[level.ordinal()]);
        }

        Builder builder = new Builder();
        builder.setKey("setting_image_sharpen");
        // Checked only when the account supports video calls (the sharpened images) and no flag
        // disables it.
        builder.setActive(AccountManager.getInstance().getAccount().isVideoCallSupported() && !FeatureFlags.isDisabledByFlag());
        builder.setTags(labels);
        builder.setAction(new ImageSharpenLevelSelector(this, options));
        return builder;
    }
}
