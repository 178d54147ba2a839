/*
 * Links the MMS delivery report toggle to the default preferences. Changes to it are only allowed
 * while this app is the default messaging app.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.DefaultSmsAppController;
import unnamed.ToggleSettingAction;

class MmsDeliveryReportToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {
    final MmsDeliveryReportItemFactory owner;

    MmsDeliveryReportToggleListener(MmsDeliveryReportItemFactory mmsDeliveryReportItemFactory) {
        this.owner = mmsDeliveryReportItemFactory;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        PreferencesProvider.getDefaultPreferences().setMmsDeliveryReportRequested(checked);
    }

    @Override
    public boolean isSelectable() {
        // While another app is the default messaging app, the toggle cannot be changed, but it
        // still shows the stored value.
        return DefaultSmsAppController.getInstance().isDefaultMessagingApp();
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isMmsDeliveryReportRequested();
    }
}
