/*
 * Backs the on/off switch for call interception. isChecked reads the enabled flag from default
 * preferences, onStateChanged writes the new state and isSelectable defers to the owner's settings
 * object. Binding also resets the default account login manager when the intercept mode is 1.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;
import unnamed.ToggleSettingAction;
import unnamed.UiLog;

/**
 * This listener is called when the call intermediation service preference
 * is turned ON or OFF
 */
class CallInterceptToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {

    final RichSmartCallItemFactory owner;

    CallInterceptToggleListener(RichSmartCallItemFactory owner) {
        this.owner = owner;
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isCallInterceptEnabled();
    }

    @Override
    public void onBind(androidx.fragment.app.Fragment from, BaseAdapter parent) {
        super.onBind(from, parent);

        // When the call intercept mode is 1, update the call intercept status preemptively
        if (PreferencesProvider.getDefaultPreferences().getCallInterceptMode() == 1) {
            UiLog.debug("SettingsInitializer", "update call intercept setting");
            AccountLoginManager.getDefaultManager().reset();
        }
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment from, BaseAdapter parent, boolean updated) {
        // Every toggle, on or off, clears the intercept timestamp to -1 before the enabled flag is
        // stored.
        PreferencesProvider.getDefaultPreferences().setCallInterceptTimestamp(-1L);

        PreferencesProvider.getDefaultPreferences().setCallInterceptEnabled(updated);
    }

    @Override
    public boolean isSelectable() {
        // Whether the user can flip the switch comes from the owner's settings object.
        return owner.settings.isCallSettingAllowed();
    }
}
