/*
 * A FragmentSafeRunnable task whose runOnFragment hook asks the given SettingsListFragment's
 * settings adapter to redraw its rows; the BaseFragment is passed to the base class.
 */
package com.calmetra.wmc.settings.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class AdapterRefreshTask extends FragmentSafeRunnable {

    final SettingsListFragment fragment;

    AdapterRefreshTask(SettingsListFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.settingsAdapter.notifyDataSetChanged();
    }
}
