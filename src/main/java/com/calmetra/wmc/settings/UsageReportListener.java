/*
 * A toggle action for usage reporting that keeps no state of its own. Each change is written to
 * the default preferences, and the checked state is read back from them.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class UsageReportListener extends ToggleSettingAction.ToggleSettingBaseAction {
    final UsageReportProvider owner;

    UsageReportListener(UsageReportProvider owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter adapter, boolean isChecked) {
        PreferencesProvider.getDefaultPreferences().setUsageReport(isChecked);
    }

    @Override
    public boolean isChecked() {
        // The switch shows the stored preference, not the last value passed to onStateChanged.
        return PreferencesProvider.getDefaultPreferences().isUsageReportAllowed();
    }
}
