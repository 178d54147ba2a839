/*
 * Handles a tap on the blocklist row that BlocklistSettingProvider builds. bindContent passes the
 * hosting fragment to NavigationUtils.openAccount and uses neither the adapter nor the item.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.NavigationUtils;

import unnamed.TextStyle;

/**
 * Click listener for blocklist
 */
class BlocklistClickHandler extends TextStyle.ItemBinder {
    final BlocklistSettingProvider owner;

    BlocklistClickHandler(BlocklistSettingProvider aProvider) {
        owner = aProvider;
    }

    @Override
    public void bindContent(androidx.fragment.app.Fragment activity, BaseAdapter adapter, TextStyle item) {
        NavigationUtils.openAccount(activity);
    }
}
