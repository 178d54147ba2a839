/*
 * Refreshes a settings list once an update reports its outcome. Failures are ignored; on success
 * it posts a NotifyAdapterRunnable built with this callback to the activity's UI thread.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import unnamed.PresenceUpdateCallback;

class FragmentRefreshCallback implements PresenceUpdateCallback
{
    final AliasSettingAction controller;
    final Fragment fragment;
    final BaseAdapter adapter;

    FragmentRefreshCallback(AliasSettingAction controller, Fragment fragment, BaseAdapter adapter)
    {
        this.controller = controller;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(boolean success)
    {
        // On success, refresh the list on the UI thread while the activity is still alive
        if (success && fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().runOnUiThread(new NotifyAdapterRunnable(this));
        }
    }
}
