/*
 * Observes connection status changes for MyNumberItemListener. It logs each status and asks the
 * shared SettingsInitializer to update the adapter.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import unnamed.UiLog;

class SettingsExtensionObserver implements Observer<Integer> {
    final MyNumberItemListener owner;
    final Fragment fragment;
    final BaseAdapter adapter;

    SettingsExtensionObserver(MyNumberItemListener owner, Fragment fragment, BaseAdapter adapter) {
        this.owner = owner;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(@Nullable Integer status) {
        UiLog.debug("SettingsInitializer", "onExtensionStatusChanged | status=" + status);
        // Reaches the SettingsInitializer through the listener and then the provider. The status
        // value only goes to the log, so a null status still triggers the update.
        owner.owner.settings.runAdapterUpdate(fragment, adapter);
    }
}
