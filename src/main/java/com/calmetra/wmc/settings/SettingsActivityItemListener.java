/*
 * Opens the home networks screen from the owning fragment when the row's content action runs.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import unnamed.TextStyle;

class SettingsActivityItemListener extends TextStyle.ItemBinder {
    final HomeNetworksSettingFactory owner;

    SettingsActivityItemListener(HomeNetworksSettingFactory owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void bindContent(Fragment fragment, BaseAdapter adapter, TextStyle x) {
        // Without a fragment nothing starts, because both the activity and the intent come from
        // it.
        if (fragment != null) {
            fragment.startActivity(com.calmetra.wmc.utils.IntentCreator.SettingsIntents.homeNetworksScreen(fragment.getActivity()));
        }
    }
}
