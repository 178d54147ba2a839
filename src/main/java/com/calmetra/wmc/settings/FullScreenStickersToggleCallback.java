/*
 * Keeps the full-screen stickers toggle in step with the stored preference: the checked state is
 * read from it and each change is written straight back.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class FullScreenStickersToggleCallback extends ToggleSettingAction.ToggleSettingBaseAction {

    final FullScreenStickersItemFactory settings;

    FullScreenStickersToggleCallback(FullScreenStickersItemFactory settings) {
        this.settings = settings;
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isFullScreenStickersEnabled();
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter adapter, boolean isChecked) {
        // No adapter refresh is requested here; the row reflects the new value the next time
        // isChecked is read.
        PreferencesProvider.getDefaultPreferences().setFullScreenStickersEnabled(isChecked);
    }
}
