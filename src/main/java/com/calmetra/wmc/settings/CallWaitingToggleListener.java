/*
 * Backs the call waiting switch: the checked state comes from default preferences only, while a
 * change is written to both preference stores.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

/**
 * Handler for call waiting toggles
 */
class CallWaitingToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {

    final CallWaitingRowFactory owner;

    CallWaitingToggleListener(CallWaitingRowFactory owner) {
        this.owner = owner;
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isCallWaitingEnabled();
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment from, BaseAdapter adapter, boolean updated) {
        // Each store receives its own account as held by the row factory, even when that account
        // is null.
        PreferencesProvider.getDefaultPreferences().setCallWaitingEnabled(owner.accountA, updated);
        PreferencesProvider.getExtPreferences().setCallWaitingEnabled(owner.accountB, updated);
    }
}
