/*
 * Cancel handler for the roaming confirmation dialog. It applies an unchecked state as already
 * confirmed, then redraws the list so the switch the user turned on shows as off again.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.ToggleSettingAction;
import unnamed.UiCallback;

class CancelRoamingListener implements UiCallback {
    final Fragment activity;
    final BaseAdapter adapter;
    final ToggleSettingAction item;
    final RcsRoamingToggle toggle;

    CancelRoamingListener(RcsRoamingToggle roamingToggle, Fragment fragment, BaseAdapter baseAdapter, ToggleSettingAction action) {
        toggle = roamingToggle;
        activity = fragment;
        adapter = baseAdapter;
        item = action;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        // Passing confirmed as true skips the dialog logic and goes straight to the base dispatch
        // with false.
        toggle.handleRoamingToggle(activity, adapter, item, false, true);
        adapter.notifyDataSetChanged();
    }
}
