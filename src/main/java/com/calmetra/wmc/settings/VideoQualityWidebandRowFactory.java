/*
 * Builds the wideband video quality choice row. Every VideoQuality constant is listed with a label
 * taken from a string array by the constant's ordinal. The value and label lists are handed to the
 * row and to its VideoQualityBackChoiceListener in matching order.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.Builder;
import unnamed.FeatureFlags;
import unnamed.SettingItem;

class VideoQualityWidebandRowFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer outer;

    VideoQualityWidebandRowFactory(SettingsInitializer outer) {
        this.outer = outer;
    }

    @Override
    public SettingItem createSetting() {

        String[] videoQualityChoices = COMLibApp.getContext().getResources().
                getStringArray(R.array.dialog_video_quality_level);

        List<AppSettingsDefinitions.VideoQuality> videoQualityValues = new ArrayList<>();
        List<String> videoQualityTitles = new ArrayList<>();

        // Each label needs an array entry at its constant's ordinal; the constant with ordinal 2
        // reads videoQualityChoices[2], and a shorter array throws ArrayIndexOutOfBoundsException.
        for (AppSettingsDefinitions.VideoQuality videoQuality : AppSettingsDefinitions.VideoQuality.values()) {
            videoQualityValues.add(videoQuality);
            videoQualityTitles.add(videoQualityChoices[videoQuality.ordinal()]);
        }
        Builder setting = new Builder();
        setting.setKey("video_quality_wideband");
        // Requires video call support, enabled account settings and FeatureFlags.isSupported();
        // the && chain stops at the first false.
        setting.setEnabled(AccountManager.getInstance().getAccount().isVideoCallSupported()
                && AccountManager.getInstance().getAccountSettings().isEnabled() && FeatureFlags.isSupported());
        setting.setTags(videoQualityTitles);
        setting.setAction(new VideoQualityBackChoiceListener(this, videoQualityValues));
        return setting;
    }
}
