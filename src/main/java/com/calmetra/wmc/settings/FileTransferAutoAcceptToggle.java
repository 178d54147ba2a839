/*
 * Switch for file transfer auto-accept. It is editable only when the preference reports the
 * feature as available, shows the stored enabled flag, and saves each change for the account held
 * by the provider that created it.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class FileTransferAutoAcceptToggle extends ToggleSettingAction.ToggleSettingBaseAction {
    final FileTransferAutoAcceptProvider provider;

    FileTransferAutoAcceptToggle(FileTransferAutoAcceptProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        // The write takes the provider's account, while the reads in isSelectable and isChecked
        // take no account argument.
        PreferencesProvider.getDefaultPreferences().setFtAutoAcceptNetwork(provider.accountInfo, checked);
    }

    @Override
    public boolean isSelectable() {
        return PreferencesProvider.getDefaultPreferences().isFtAutoAcceptNetworkAvailable();
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isFtAutoAcceptNetworkEnabled();
    }
}
