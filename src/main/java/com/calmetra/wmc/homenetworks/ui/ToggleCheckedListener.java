/*
 * Writes the unauthorize toggle's new checked state straight into the extension preferences on
 * every change. This includes changes made from code by the row click handler.
 */
package com.calmetra.wmc.homenetworks.ui;

import android.widget.CompoundButton;

import com.calmetra.wmc.utils.PreferencesProvider;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final HomeNetworksFragment fragment;

    ToggleCheckedListener(HomeNetworksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferencesProvider.getExtPreferences().setUnauthorizeEnabled(isChecked);
    }
}
