/*
 * Action for the primary-device choice row. It maps between the list index shown to the user and
 * the stored primary-device mode, using the mode list that DebugServicesFragment built in parallel
 * with the descriptions.
 */
package com.calmetra.wmc.debugtools.ui;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;

import unnamed.Builder;

class PrimaryDeviceAction extends Builder.Action {

    final DebugServicesFragment fragment;
    final List deviceModes;

    PrimaryDeviceAction(DebugServicesFragment fragment, List deviceModes) {
        this.fragment = fragment;
        this.deviceModes = deviceModes;
    }

    @Override
    public void onExecute(Fragment hostFragment, BaseAdapter baseAdapter, int selection) {
        // The selection is an index into the mode list, not the mode itself. For example,
        // selection 2 stores mode 2. The mode is saved against the active account.
        int selectedMode = ((Integer) deviceModes.get(selection)).intValue();
        PreferencesProvider.getDefaultPreferences().setPrimaryDeviceMode(AccountManager.getInstance().getActiveAccount(), selectedMode);
    }

    @Override
    public int getKind() {
        int currentPrimaryMode = PreferencesProvider.getDefaultPreferences().getPrimaryDeviceMode();
        // Returns the index of the stored mode. If the stored mode were 1, this gives 1. A mode
        // that is not in the list gives -1.
        return deviceModes.indexOf(currentPrimaryMode);
    }
}
