/*
 * Opens the passcode configuration screen when its row is bound, and lets the row be selected only
 * once a passcode is defined.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.privacy.AppPrivacySettings;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.TextStyle;

class PasscodeSettingsClickListener extends TextStyle.ItemBinder {

    final PasscodeChangeItemProvider factory;

    PasscodeSettingsClickListener(PasscodeChangeItemProvider factory) {
        this.factory = factory;
    }

    @Override
    public void bindContent(Fragment activity, BaseAdapter adapter, TextStyle line) {
        // Without a fragment there is no context to build the intent from, so nothing is opened.
        if (activity != null) {
            activity.startActivity(IntentCreator.PasscodeIntents
                    .configurationScreen(activity.getContext()));
        }
    }

    @Override
    public boolean isSelectable() {
        return AppPrivacySettings.isPasscodeDefined();
    }
}
