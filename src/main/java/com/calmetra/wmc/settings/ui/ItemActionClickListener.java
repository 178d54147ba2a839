/*
 * Opens a nested settings list screen for a row. A click builds the settings list intent from the
 * adapter's fragment activity and the row's key, then starts it through the helper for starting
 * activities.
 */
package com.calmetra.wmc.settings.ui;

import android.view.View;

import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.SettingItem;

class ItemActionClickListener implements View.OnClickListener {

    final SettingsListAdapter adapter;
    final SettingItem item;

    ItemActionClickListener(SettingsListAdapter adapter, SettingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.safeStartActivity(adapter.fragment.getContext(),
            IntentCreator.SettingsIntents.settingsListScreen(adapter.fragment.getActivity(),
                item.getKey()));
    }
}
