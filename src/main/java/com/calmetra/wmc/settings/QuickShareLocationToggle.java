/*
 * Keeps the quick share location toggle in AppPreferences and limits how many quick share entries
 * can be on. Turning it on passes through the SettingsInitializer room check, and every change
 * updates that initializer's selection list and refreshes the adapter.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.AppPreferences;

import unnamed.ToggleSettingAction;

/**
 * Click listener for location sharing toggle
 */
class QuickShareLocationToggle extends ToggleSettingAction.ToggleSettingBaseAction {
    /**
     * owner.owner is the SettingsInitializer that created the provider. All room checks and
     * updates go through it.
     */
    final QuickShareLocationProvider owner;

    QuickShareLocationToggle(QuickShareLocationProvider aQuickShareLocationProvider) {
        owner = aQuickShareLocationProvider;
    }

    @Override
    public void dispatchStateChanged(androidx.fragment.app.Fragment activity, BaseAdapter adapter, ToggleSettingAction item, boolean isEnabled) {
        // Turning off always goes through. Turning on goes through only when
        // hasRoomForMoreFavourites is true; otherwise the change is dropped.
        if (!isEnabled || owner.owner.hasRoomForMoreFavourites())
        {
            super.dispatchStateChanged(activity, adapter, item, isEnabled);
        }
    }

    @Override
    public boolean isSelectable() {
        // The toggle stays selectable while checked, so it can still be turned off when no room is
        // left.
        return isChecked() || owner.owner.hasRoomForMoreFavourites();
    }

    @Override
    public boolean isChecked() {
        return AppPreferences.getDefaultPreferences().isQuickShareLocationEnabled();
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment activity, BaseAdapter adapter, boolean isEnabled) {
        AppPreferences.getDefaultPreferences().setQuickShareLocationEnabled(isEnabled);
        owner.owner.updateSelectionList(activity, "setting_quick_share_current_location", isEnabled);
        owner.owner.runAdapterUpdate(activity, adapter);
    }
}
