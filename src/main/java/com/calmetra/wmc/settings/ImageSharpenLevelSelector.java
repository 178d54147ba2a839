/*
 * Applies a choice from the image sharpen list to AppPreferences and reports the current choice
 * back as a list index.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.AppPreferences;

import java.util.List;

import unnamed.Builder;
import com.calmetra.wmc.calls.utils.CallValues.ImageSharpen;

/**
 * Selection listener for the image sharpen level
 */
class ImageSharpenLevelSelector extends Builder.Action {
    final ImageSharpenProvider provider;
    /**
     * Holds ImageSharpen values in the same order as the row's labels, so a list position maps
     * directly to a level.
     */
    final List options;

    ImageSharpenLevelSelector(ImageSharpenProvider aProvider, List anOptions) {
        provider = aProvider;
        options = anOptions;
    }

    @Override
    public void onExecute(androidx.fragment.app.Fragment activity, BaseAdapter adapter, int position) {
        // position indexes options, so it must fall inside the list. The chosen level is then
        // saved to AppPreferences.
        ImageSharpen level = (ImageSharpen)options.get(position);
        AppPreferences.getDefaultPreferences().setImageSharpenLevel(level);
    }

    @Override
    public int getKind() {
        ImageSharpen level = AppPreferences.getDefaultPreferences().getImageSharpenLevel();
        // Returns the stored level's position in options, or -1 if the stored level is not in the
        // list.
        return options.indexOf(level);
    }
}
