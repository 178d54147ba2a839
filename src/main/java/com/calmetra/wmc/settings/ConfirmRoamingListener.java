/*
 * OK handler for the roaming confirmation dialog. It applies the checked state as confirmed, so
 * the change reaches the base dispatch without the dialog being shown again.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.ToggleSettingAction;
import unnamed.UiCallback;

class ConfirmRoamingListener implements UiCallback {
    final BaseAdapter adapter;
    final ToggleSettingAction item;
    final Fragment activity;
    final RcsRoamingToggle toggle;

    ConfirmRoamingListener(RcsRoamingToggle roamingToggle, Fragment fragment, BaseAdapter baseAdapter, ToggleSettingAction action) {
        toggle = roamingToggle;
        activity = fragment;
        adapter = baseAdapter;
        item = action;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        // Unlike the cancel handler, this one does not call notifyDataSetChanged afterwards.
        toggle.handleRoamingToggle(activity, adapter, item, true, true);
    }
}
