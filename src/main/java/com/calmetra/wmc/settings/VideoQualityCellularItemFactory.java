/*
 * Builds the cellular video quality choice row. It lists every VideoQuality value with its label
 * and hands the value list to VideoQualitySelector.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import java.util.ArrayList;

import unnamed.Builder;
import unnamed.FeatureFlags;
import unnamed.SettingItem;

class VideoQualityCellularItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    VideoQualityCellularItemFactory(SettingsInitializer settingsInitializer) {
        this.owner = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        String[] stringArray = COMLibApp.getContext().getResources().getStringArray(R.array.dialog_video_quality_level);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        for (AppSettingsDefinitions.VideoQuality videoQuality : AppSettingsDefinitions.VideoQuality.values()) {
            arrayList.add(videoQuality);
            // Labels are looked up by ordinal, so dialog_video_quality_level needs at least as
            // many entries as VideoQuality has values, in enum order. A shorter array throws
            // ArrayIndexOutOfBoundsException.
            arrayList2.add(stringArray[videoQuality.ordinal()]);
        }
        Builder setting = new Builder();
        setting.setKey("video_quality_cellular");
        boolean enabled = true;
        // Any one of these disables the row: video calling off, an inactive account, or extended
        // mode off.
        if (!AccountManager.getInstance().getConfiguration().isVideoCallEnabled() || !AccountManager.getInstance().getAccount().isActive() || !FeatureFlags.isExtendedMode()) {
            enabled = false;
        }
        setting.setEnabled(enabled);
        setting.setTags(arrayList2);
        // Values and labels are filled in the same loop, so position i in one list matches
        // position i in the other.
        setting.setAction(new VideoQualitySelector(this, arrayList));
        return setting;
    }
}
