/*
 * A toggle action for file-transfer auto accept. Each change is written to the default preferences
 * for the owning provider's account, and the checked state is read back from those preferences.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class FtAutoAcceptListener extends ToggleSettingAction.ToggleSettingBaseAction {
    final FtAutoAcceptProvider owner;

    FtAutoAcceptListener(FtAutoAcceptProvider owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter adapter, boolean isChecked) {
        PreferencesProvider.getDefaultPreferences().setFtAutoAccept(owner.account, isChecked);

        // Turning the switch on also sets the enabled flag, while turning it off leaves that flag
        // unchanged.
        if (isChecked) {
            PreferencesProvider.getDefaultPreferences().setFtAutoAcceptEnabled(owner.account, true);
        }
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isAutoAcceptEnabled();
    }
}
