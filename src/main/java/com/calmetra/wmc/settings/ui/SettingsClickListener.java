/*
 * On each click, checks whether the fragment's current activity is a SettingsListActivity and only
 * then asks it to register its background data receiver. For any other host, the click does
 * nothing.
 */
package com.calmetra.wmc.settings.ui;

import android.view.View;

/**
 * Click listener that forwards to the hosting settings activity
 */

class SettingsClickListener implements View.OnClickListener {

    final SettingsListFragment fragment;

    SettingsClickListener(SettingsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof SettingsListActivity) {
            ((SettingsListActivity) fragment.getActivity()).registerBackgroundDataReceiver();
        }
    }
}
