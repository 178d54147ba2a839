package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;

import unnamed.Builder;

/**
 * Same pattern as the video quality choice, but reads and writes the wideband quality. The position and
 * the returned index are positions in qualities, with -1 when the stored value is absent.
 */
class VideoQualityBackChoiceListener extends Builder.Action {
    final VideoQualityWidebandRowFactory owner;
    final List qualities;

    VideoQualityBackChoiceListener(VideoQualityWidebandRowFactory chatMediaSettingsBuilder, List list) {
        super();
        this.owner = chatMediaSettingsBuilder;
        this.qualities = list;
    }

    @Override
    public void onExecute(Fragment fragment, BaseAdapter viewUpdater, int position) {
        PreferencesProvider.getDefaultPreferences().setWidebandVideoQuality((AppSettingsDefinitions.VideoQuality) qualities.get(position));
    }

    @Override
    public int getKind() {
        return qualities.indexOf(PreferencesProvider.getDefaultPreferences().getWidebandVideoQuality());
    }
}
