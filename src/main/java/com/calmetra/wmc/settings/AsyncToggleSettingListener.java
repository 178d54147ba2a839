/*
 * Reacts to a boolean change by posting a RefreshSettingsRunnable to the fragment's activity, but
 * only when the state is true, the fragment is non-null, and its activity exists and is not
 * finishing.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import unnamed.PresenceUpdateCallback;

class AsyncToggleSettingListener implements PresenceUpdateCallback {
    final AliasSettingAction owner;
    final Fragment fragment;
    final BaseAdapter adapter;

    AsyncToggleSettingListener(AliasSettingAction owner, Fragment fragment, BaseAdapter adapter) {
        this.owner = owner;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(boolean state) {
        if (state) {
            if (fragment != null) {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    // runOnUiThread runs the task at once if called on the UI thread; otherwise it
                    // queues it there.
                    fragment.getActivity().runOnUiThread(new RefreshSettingsRunnable(this));
                }
            }
        }
    }
}
