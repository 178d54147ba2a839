/*
 * Backs a toggle row with a preference value. The checked state is read from the stored MMS
 * auto-retrieve time, and changes are written through the auto-accept setter.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.DefaultSmsAppController;
import unnamed.ToggleSettingAction;

/**
 * Toggle action that stores its state in the preferences.
 */
class ChatSettingsToggleCallback extends ToggleSettingAction.ToggleSettingBaseAction {

    final MmsAutoRetrieveProvider settings;

    ChatSettingsToggleCallback(MmsAutoRetrieveProvider settings) {
        this.settings = settings;
    }

    @Override
    public boolean isChecked() {
        // Any positive stored time counts as on, so a time of 0 shows the toggle off.
        return PreferencesProvider.getDefaultPreferences().getMmsAutoRetrieveTime() > 0L;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter adapter, boolean isChecked) {
        // The list is refreshed only when the write reports true and an adapter was given.
        if (PreferencesProvider.getDefaultPreferences().setMmsAutoAccept(isChecked) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isSelectable() {
        // The toggle is selectable when SMS is enabled in the account configuration or this app is
        // the default messaging app.
        return AccountManager.getInstance().getConfiguration().isSmsEnabled()
                || DefaultSmsAppController.getInstance().isDefaultMessagingApp();
    }
}
