/*
 * Builds the video quality choice row from a filtered subset of VideoQuality values. Labels are
 * taken by ordinal from the dialog_video_quality_level array, and the kept values are handed to
 * VideoQualityChoiceListener.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;

import unnamed.Builder;
import unnamed.FeatureFlags;
import unnamed.SettingItem;

class VideoQualityItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    VideoQualityItemFactory(SettingsInitializer settingsInitializer) {
        this.owner = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        String[] stringArray = COMLibApp.getContext().getResources().getStringArray(R.array.dialog_video_quality_level);
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        for (AppSettingsDefinitions.VideoQuality videoQuality : AppSettingsDefinitions.VideoQuality.values()) {
            if ("".contains(videoQuality.name())) {
                arrayList2.add(videoQuality);
                // A value and its label are kept or dropped together, so both lists stay aligned
                // index by index.
                arrayList3.add(stringArray[videoQuality.ordinal()]);
            }
        }
        Builder setting = new Builder();
        setting.setKey("video_quality");
        boolean enabled = true;
        // Disabled only in limited mode when the stored video quality mode is not 4. Outside
        // limited mode the row is always enabled.
        if (FeatureFlags.isLimitedMode() && PreferencesProvider.getDefaultPreferences().getVideoQualityMode() != 4) {
            enabled = false;
        }
        setting.setEnabled(enabled);
        setting.setTags(arrayList3);
        setting.setAction(new VideoQualityChoiceListener(this, arrayList2));
        return setting;
    }
}
