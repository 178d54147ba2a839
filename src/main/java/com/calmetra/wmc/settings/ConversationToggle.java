/*
 * A switch that reads and writes the last-active flag directly in the default preferences, with no
 * selectability override and no confirmation step.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class ConversationToggle extends ToggleSettingAction.ToggleSettingBaseAction {
    final LastActiveToggleProvider toggle;

    ConversationToggle(LastActiveToggleProvider provider) {
        toggle = provider;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        // Each change is saved immediately.
        PreferencesProvider.getDefaultPreferences().setLastActiveEnabled(checked);
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isLastActiveEnabled();
    }
}
