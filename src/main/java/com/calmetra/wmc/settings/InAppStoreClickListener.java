/*
 * Opens the zones screen through the activity launcher when the in-app store row is activated; the
 * adapter, row style and owning factory are not used.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.ActivityLauncher;

import unnamed.TextStyle;

class InAppStoreClickListener extends TextStyle.ItemBinder {
    final InAppStoreItemFactory owner;

    InAppStoreClickListener(InAppStoreItemFactory inAppStoreItemBuilder) {
        super();
        this.owner = inAppStoreItemBuilder;
    }

    @Override
    protected void bindContent(Fragment fragment, BaseAdapter baseAdapter, TextStyle textStyle) {
        ActivityLauncher.openZones(fragment);
    }
}
