/*
 * Runs on the UI thread after AsyncToggleSettingListener gets a true result. It redraws the
 * owner's adapter and, when the fragment is a SettingsListFragment, also rebuilds the settings
 * list.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.settings.ui.SettingsListFragment;

class RefreshSettingsRunnable implements Runnable {

    final AsyncToggleSettingListener owner;

    RefreshSettingsRunnable(AsyncToggleSettingListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.notifyDataSetChanged();
        if (owner.fragment instanceof SettingsListFragment) {
            ((SettingsListFragment) owner.fragment).refreshSettingsList();
        }
    }
}
