/*
 * Maps the terminating-ID restriction choice row to the stored TIROverride preference, using the
 * constants that TerminatingIdRestrictionFactory listed in the same order as the row's labels.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;

import unnamed.Builder;

class TirOverrideSelectionListener extends Builder.Action {

    final TerminatingIdRestrictionFactory factory;
    final List overrides;


    TirOverrideSelectionListener(TerminatingIdRestrictionFactory factory, List overrides) {
        this.factory = factory;
        this.overrides = overrides;
    }

    @Override
    public void onExecute(Fragment activity, BaseAdapter adapter, int position) {
        // The position indexes the list directly; since it was filled from values() in order,
        // position 0 stores the constant with ordinal 0.
        AppSettingsDefinitions.TIROverride override = (AppSettingsDefinitions.TIROverride) overrides.get(position);
        PreferencesProvider.getDefaultPreferences().setTirOverride(override);
    }

    @Override
    public int getKind() {
        AppSettingsDefinitions.TIROverride currentOverride = PreferencesProvider.getDefaultPreferences().getTirOverride();
        // Returns -1 when the stored value is not in the list.
        return overrides.indexOf(currentOverride);
    }
}
