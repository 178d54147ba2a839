/*
 * Click binder for a row built by the about-row factory. Activating it opens the search screen
 * through the activity launcher, ignoring the adapter and row style.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.ActivityLauncher;

import unnamed.TextStyle;

class OpenSettingsClickListener extends TextStyle.ItemBinder {
    final AboutRowFactory owner;

    OpenSettingsClickListener(AboutRowFactory aboutRowFactory) {
        super();
        this.owner = aboutRowFactory;
    }

    @Override
    protected void bindContent(Fragment fragment, BaseAdapter viewUpdater, TextStyle textStyle) {
        ActivityLauncher.openSearch(fragment);
    }
}
