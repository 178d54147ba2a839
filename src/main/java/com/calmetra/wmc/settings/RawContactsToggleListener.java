/*
 * Stores the raw-contacts preference and then asks ContactManager to refresh contacts, reports the
 * stored flag as its state, and is always selectable.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class RawContactsToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {

    final RawContactsFactory factory;

    RawContactsToggleListener(RawContactsFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onStateChanged(Fragment activity, BaseAdapter adapter, boolean isEnabled) {
        // The preference is written before the refresh, so a refresh that reads it sees the new
        // value.
        PreferencesProvider.getDefaultPreferences().setRawContactsEnabled(isEnabled);

        ContactManager.getInstance().refreshContacts();
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isRawContactsEnabled();
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
