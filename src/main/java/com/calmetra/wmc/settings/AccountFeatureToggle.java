/*
 * Backs an on/off setting stored in the default preferences as a numeric roaming MMS retrieve
 * value, where any value above zero counts as on. The switch is editable only when the stored
 * default is positive and either the account configuration enables xMS or the app is the default
 * messaging app.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.DefaultSmsAppController;
import unnamed.ToggleSettingAction;

class AccountFeatureToggle extends ToggleSettingAction.ToggleSettingBaseAction {
    final RoamingMmsRetrieveFactory toggle;

    AccountFeatureToggle(RoamingMmsRetrieveFactory toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        // Each change is written at once, with no confirmation step and no asynchronous round
        // trip.
        PreferencesProvider.getDefaultPreferences().setRoamingMmsRetrieve(checked);
    }

    @Override
    public boolean isSelectable() {
        // Example: a default of 0 makes the switch non-selectable whatever the xMS or default-app
        // checks return.
        return PreferencesProvider.getDefaultPreferences().getRoamingMmsRetrieveDefault() > 0L && (AccountManager.getInstance().getConfiguration().isXmsEnabled() || DefaultSmsAppController.getInstance().isDefaultMessagingApp());
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().getRoamingMmsRetrieve() > 0L;
    }
}
