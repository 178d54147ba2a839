/*
 * Links the MMS read report request toggle to the default preferences. It can be changed only
 * while this app is the default messaging app, the same rule the delivery report toggle follows.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.DefaultSmsAppController;
import unnamed.ToggleSettingAction;

class MmsReadReportToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {
    final MmsReadReportRequestSettingProvider owner;

    MmsReadReportToggleListener(MmsReadReportRequestSettingProvider mmsReadReportRequestSettingProvider) {
        this.owner = mmsReadReportRequestSettingProvider;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        PreferencesProvider.getDefaultPreferences().setMmsReadReportRequested(checked);
    }

    @Override
    public boolean isSelectable() {
        // Depends only on default messaging app status, not on any account capability.
        return DefaultSmsAppController.getInstance().isDefaultMessagingApp();
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isMmsReadReportRequested();
    }
}
