/*
 * Keeps the quick-share photo toggle inside the owner's favourites limit. A switch to on is
 * dropped when the owner has no room left, while a switch to off always passes; the toggle is
 * selectable when it is already on or there is room. An accepted change saves the preference,
 * updates the owner's selection list under this row's key, and then updates the adapter.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class QuickSharePhotoToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {

    final QuickSharePhotoFactory factory;

    QuickSharePhotoToggleListener(QuickSharePhotoFactory factory) {
        this.factory = factory;
    }

    @Override
    public void dispatchStateChanged(Fragment activity, BaseAdapter adapter, ToggleSettingAction setting,
                         boolean isEnabled) {
        // With the favourites full, a switch to on returns here and the base dispatch is skipped.
        if (isEnabled && !factory.owner.hasRoomForMoreFavourites()) return;

        super.dispatchStateChanged(activity, adapter, setting, isEnabled);
    }

    @Override
    public boolean isSelectable() {
        return isChecked() || factory.owner.hasRoomForMoreFavourites();
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isQuickSharePhotoOn();
    }

    @Override
    public void onStateChanged(Fragment activity, BaseAdapter adapter, boolean isChecked) {
        PreferencesProvider.getDefaultPreferences().setQuickSharePhoto(isChecked);

        factory.owner.updateSelectionList(activity,
                "setting_quick_share_photo", isChecked);

        factory.owner.runAdapterUpdate(activity, adapter);
    }
}
