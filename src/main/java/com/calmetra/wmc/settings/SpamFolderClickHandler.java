/*
 * Handles a tap on the spam folder row built by SpamFolderProvider by passing the hosting fragment
 * to NavigationUtils.openBroadcasts. The adapter and item are not used.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.NavigationUtils;

import unnamed.TextStyle;

/**
 * Click Listener for spam folder item
 */
class SpamFolderClickHandler extends TextStyle.ItemBinder {
    final SpamFolderProvider owner;

    SpamFolderClickHandler(SpamFolderProvider aProvider) {
        owner = aProvider;
    }

    @Override
    public void bindContent(androidx.fragment.app.Fragment activity, BaseAdapter adapter, TextStyle item) {
        NavigationUtils.openBroadcasts(activity);
    }
}
