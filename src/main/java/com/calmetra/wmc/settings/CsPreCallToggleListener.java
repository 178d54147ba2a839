/*
 * Toggle behaviour for the CS pre-call preference. Both the checked state and each change go
 * straight to the default preferences, so the row shows the stored value on every read.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class CsPreCallToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {
    final CsPreCallSettingProvider owner;

    CsPreCallToggleListener(CsPreCallSettingProvider csPreCallSettingProvider) {
        this.owner = csPreCallSettingProvider;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        PreferencesProvider.getDefaultPreferences().setCsPreCallEnabled(checked);
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isCsPreCallEnabled();
    }
}
