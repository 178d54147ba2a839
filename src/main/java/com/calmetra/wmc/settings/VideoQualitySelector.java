/*
 * Applies a choice from the video quality list to AppPreferences and reports the current choice
 * back as a position in the same list.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.utils.AppPreferences;

import java.util.List;

import unnamed.Builder;

/**
 * Selection listener for the video quality
 */
class VideoQualitySelector extends Builder.Action {
    final VideoQualityCellularItemFactory provider;
    /**
     * Holds VideoQuality values in the order the row lists them, so a position maps directly to a
     * quality.
     */
    final List options;

    VideoQualitySelector(VideoQualityCellularItemFactory aFactory, List anOptions) {
        provider = aFactory;
        options = anOptions;
    }

    @Override
    public void onExecute(androidx.fragment.app.Fragment activity, BaseAdapter adapter, int position) {
        // position must fall inside options. The cast requires every entry to be a VideoQuality.
        AppSettingsDefinitions.VideoQuality quality = (AppSettingsDefinitions.VideoQuality)options.get(position);
        AppPreferences.getDefaultPreferences().setVideoQuality(quality);
    }

    @Override
    public int getKind() {
        AppSettingsDefinitions.VideoQuality quality = AppPreferences.getDefaultPreferences().getVideoQuality();
        // Returns -1 when the stored quality is not among the options.
        return options.indexOf(quality);
    }
}
