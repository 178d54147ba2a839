/*
 * Ties the favourite-stickers quick-share toggle to the stored preference. Turning it on is passed
 * on only while the settings builder has room for more favourites; turning it off always goes
 * through. On a change the value is saved first, then the builder's selection list is updated
 * under the row key, and then the adapter is refreshed.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class QuickShareStickersToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {
    final QuickShareItemFactory owner;

    QuickShareStickersToggleListener(QuickShareItemFactory quickShareItemBuilder) {
        super();
        this.owner = quickShareItemBuilder;
    }

    @Override
    public void dispatchStateChanged(Fragment fragment, BaseAdapter viewUpdater, ToggleSettingAction toggleSetting, boolean isChecked) {
        // Turning the option on is only allowed while there is room for more favourites
        if (!isChecked || owner.owner.hasRoomForMoreFavourites()) {
            super.dispatchStateChanged(fragment, viewUpdater, toggleSetting, isChecked);
        }
    }

    @Override
    public boolean isSelectable() {
        // A checked row stays selectable so it can always be turned off, even when no room is
        // left.
        return isChecked() || owner.owner.hasRoomForMoreFavourites();
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isQuickShareFavouriteStickersEnabled();
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter viewUpdater, boolean isChecked) {
        PreferencesProvider.getDefaultPreferences().setQuickShareFavouriteStickersEnabled(isChecked);
        owner.owner.updateSelectionList(fragment, "setting_quick_share_favourite_stickers", isChecked);
        owner.owner.runAdapterUpdate(fragment, viewUpdater);
    }
}
