/*
 * Makes the passcode row behave like an on/off switch. If a passcode exists, binding removes it
 * and has the owner update the list; if none exists, it opens the configuration screen to set one.
 * The summary uses the same check, offering disable when a passcode is defined and enable
 * otherwise.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.privacy.AppPrivacyManager;
import com.calmetra.wmc.privacy.AppPrivacySettings;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.SettingItem;
import unnamed.TextStyle;

class PasscodeToggleListener extends TextStyle.ItemBinder {

    final PasscodeProtectionFactory factory;

    PasscodeToggleListener(PasscodeProtectionFactory factory) {
        this.factory = factory;
    }

    @Override
    public void bindContent(Fragment activity, BaseAdapter adapter, TextStyle line) {
        if (AppPrivacySettings.isPasscodeDefined()) {
            AppPrivacyManager.getInstance().removePasscode();
            // The list is updated after removal so that rows reading isPasscodeDefined can show
            // the new state.
            factory.owner.runAdapterUpdate(activity, adapter);
        } else {
            if (activity != null) {
                activity.startActivity(IntentCreator.PasscodeIntents
                        .configurationScreen(activity.getContext()));
            }
        }
    }

    @Override
    public String getSummaryText(SettingItem item) {
        int stringRes = AppPrivacySettings.isPasscodeDefined() ?
                R.string.settings_app_passcode_toggle_disable_title :
                R.string.settings_app_passcode_toggle_enable_title;

        return COMLibApp.getContext().getString(stringRes);
    }
}
