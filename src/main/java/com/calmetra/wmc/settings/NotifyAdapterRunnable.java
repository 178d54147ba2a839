/*
 * Runs after a successful change and redraws the stored adapter. If the fragment is a settings
 * list fragment, it also rebuilds that fragment's list.
 */
package com.calmetra.wmc.settings;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.settings.ui.SettingsListFragment;

class NotifyAdapterRunnable implements Runnable
{
    final FragmentRefreshCallback listener;

    NotifyAdapterRunnable(FragmentRefreshCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.adapter.notifyDataSetChanged();
        Fragment current = listener.fragment;
        // Any other fragment type gets only the adapter refresh.
        if (current instanceof SettingsListFragment) {
            ((SettingsListFragment) current).refreshSettingsList();
        }
    }
}
