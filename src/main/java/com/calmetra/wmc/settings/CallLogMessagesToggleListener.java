/*
 * Links the call-log-messages toggle to the default preferences. It reads the checked state from
 * there and writes each change back.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class CallLogMessagesToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {
    final CallLogMessagesItemFactory owner;

    CallLogMessagesToggleListener(CallLogMessagesItemFactory callLogMessagesItemFactory) {
        this.owner = callLogMessagesItemFactory;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        PreferencesProvider.getDefaultPreferences().setCallLogMessagesEnabled(checked);
        // The cached capability flags are reset only after the new value has been stored.
        CapabilityFlags.resetCachedFlags();
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isCallLogMessagesEnabled();
    }
}
