/*
 * Maps the caller-ID restriction choice row to the stored OIROverride preference, using the
 * constants that CallerIdRestrictionFactory listed in the same order as the row's labels.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;

import unnamed.Builder;

class OirOverrideSelectionListener extends Builder.Action {

    final CallerIdRestrictionFactory factory;
    final List overrides;

    OirOverrideSelectionListener(CallerIdRestrictionFactory factory, List overrides) {
        this.factory = factory;
        this.overrides = overrides;
    }

    @Override
    public void onExecute(Fragment activity, BaseAdapter adapter, int position) {
        // A picked position indexes that list directly; because it was filled from values() in
        // order, position 1 stores the constant with ordinal 1.
        AppSettingsDefinitions.OIROverride override = (AppSettingsDefinitions.OIROverride) overrides.get(position);
        PreferencesProvider.getDefaultPreferences().setOirOverride(override);
    }

    @Override
    public int getKind() {
        AppSettingsDefinitions.OIROverride currentOverride = PreferencesProvider.getDefaultPreferences().getOirOverride();
        // Returns -1 when the stored value is not in the list.
        return overrides.indexOf(currentOverride);
    }
}
