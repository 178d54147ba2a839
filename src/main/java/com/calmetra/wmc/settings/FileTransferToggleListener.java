/*
 * Handles the file-transfer toggle by writing each change straight to the default preferences and
 * reading the checked state back from them. The stored preference is the only state the row
 * reflects.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class FileTransferToggleListener extends ToggleSettingAction.ToggleSettingBaseAction
{
    final AvailableAccountSettingFactory controller;

    FileTransferToggleListener(AvailableAccountSettingFactory controller)
    {
        this.controller = controller;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter adapter, boolean enabled)
    {
        PreferencesProvider.getDefaultPreferences().setFileTransferPreference(enabled);
    }

    @Override
    public boolean isChecked()
    {
        return PreferencesProvider.getDefaultPreferences().getFileTransferPreference();
    }
}
