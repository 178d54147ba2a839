/*
 * Stores the picked video quality in the default preferences and reports which position in
 * qualities holds the stored quality.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;

import unnamed.Builder;

/**
 * The position is an index in qualities, which lines up index by index with the row's labels.
 */
class VideoQualityChoiceListener extends Builder.Action {
    final VideoQualityItemFactory owner;
    final List qualities;

    VideoQualityChoiceListener(VideoQualityItemFactory videoQualityItemBuilder, List list) {
        super();
        this.owner = videoQualityItemBuilder;
        this.qualities = list;
    }

    @Override
    public void onExecute(Fragment fragment, BaseAdapter baseAdapter, int position) {
        PreferencesProvider.getDefaultPreferences().setVideoQuality((AppSettingsDefinitions.VideoQuality) qualities.get(position));
    }

    @Override
    public int getKind() {
        // indexOf returns the first equal entry's position. It gives -1 for a stored quality that
        // the list, filtered in VideoQualityItemFactory, does not hold.
        return qualities.indexOf(PreferencesProvider.getDefaultPreferences().getVideoQuality());
    }
}
