/*
 * Row binder that starts the remote FAQ screen, built for the fragment's activity, when the item
 * binder's content hook runs.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.IntentCreator;

import unnamed.TextStyle;

class RemoteFaqsClickListener extends TextStyle.ItemBinder {
    final RemoteFaqsItemFactory owner;

    RemoteFaqsClickListener(RemoteFaqsItemFactory remoteFaqsItemFactory) {
        this.owner = remoteFaqsItemFactory;
    }

    @Override
    public void bindContent(Fragment fragment, BaseAdapter baseAdapter, TextStyle textStyle) {
        fragment.startActivity(IntentCreator.SettingsIntents.remoteFaqScreen(fragment.getActivity()));
    }
}
