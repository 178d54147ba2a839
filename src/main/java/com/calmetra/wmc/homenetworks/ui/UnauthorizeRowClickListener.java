/*
 * Row tap handler for the unauthorize setting. It flips the stored preference and then shows the
 * new value on the toggle.
 */
package com.calmetra.wmc.homenetworks.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.calmetra.wmc.utils.PreferencesProvider;

class UnauthorizeRowClickListener implements View.OnClickListener {
    final HomeNetworksFragment fragment;
    final CompoundButton toggle;

    UnauthorizeRowClickListener(HomeNetworksFragment fragment, CompoundButton toggle) {
        this.fragment = fragment;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        boolean isUnauthorizeEnabled = PreferencesProvider.getExtPreferences().isUnauthorizeEnabled();
        PreferencesProvider.getExtPreferences().setUnauthorizeEnabled(!isUnauthorizeEnabled);
        // Setting the toggle fires ToggleCheckedListener, which writes the same value again.
        toggle.setChecked(!isUnauthorizeEnabled);
    }
}
