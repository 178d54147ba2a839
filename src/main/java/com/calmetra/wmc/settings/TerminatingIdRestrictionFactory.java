/*
 * Builds a choice row for terminating ID restriction whose options are the TIROverride constants,
 * labelled from a string array resource, with a TirOverrideSelectionListener holding the same
 * constants in the same order. The row shows only when a telephony flag is set and legacy mode is
 * on.
 */
package com.calmetra.wmc.settings;

import android.content.res.Resources;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.Builder;
import unnamed.FeatureFlags;
import unnamed.SettingItem;

class TerminatingIdRestrictionFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    TerminatingIdRestrictionFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        Resources resources = COMLibApp.getContext().getResources();
        String[] modes = resources.getStringArray(R.array.dialog_terminating_id_restriction);

        // Both lists are filled in the same loop, so choices.get(i) labels overrides.get(i) for
        // every i.
        List overrides = new ArrayList<>();
        List<String> choices = new ArrayList<>();
        for (AppSettingsDefinitions.TIROverride override : AppSettingsDefinitions.TIROverride.values()) {
            overrides.add(override);
            // Labels are picked by ordinal, so the array needs an entry for each TIROverride
            // constant: the constant with ordinal 1 is labelled modes[1], and a shorter array
            // throws ArrayIndexOutOfBoundsException while the row is built.
            choices.add(modes[override.ordinal()]);
        }

        // True when any one of the five telephony flags of the configuration is set (the same
        // expression as the other forwarding factories).
        boolean isActive = AccountManager.getInstance().getConfiguration().isTelephonyVoiceEnabled()
                || AccountManager.getInstance().getConfiguration().isTelephonyVideoEnabled()
                || AccountManager.getInstance().getConfiguration().isTelephonyForwardingEnabled()
                || AccountManager.getInstance().getConfiguration().getPaniApi()
                || AccountManager.getInstance().getConfiguration().getPreferences();

        Builder setting = new Builder();
        setting.setKey("setting_terminating_restriction_id");
        // Unlike CallerIdRestrictionFactory, this requires legacy mode on, so with a telephony
        // flag set exactly one of the two restriction rows is visible.
        setting.setVisible(isActive && FeatureFlags.isLegacyMode());
        setting.setTags(choices);
        setting.setAction(new TirOverrideSelectionListener(this, overrides));
        return setting;
    }
}
