/*
 * Watches an integer status stream. On each change it asks the settings initializer, reached
 * through the owning callback's factory, to update the list using the fragment and adapter
 * captured at construction.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import unnamed.UiLog;

/**
 * An {@link Observer} to handle the jio status changes.
 */
class JioStatusObserver implements Observer<Integer> {
    final MyNumberCallback owner;
    final Fragment fragment;
    final BaseAdapter adapter;

    JioStatusObserver(
            MyNumberCallback owner,
            Fragment fragment,
            BaseAdapter adapter) {
        this.owner = owner;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(@androidx.annotation.Nullable Integer status) {
        UiLog.debug("SettingsInitializer", "onJioStatusChanged | status=" + status);
        // The status value is only logged; a null status triggers the same update.
        owner.factory.settings.runAdapterUpdate(fragment, adapter);
    }
}
